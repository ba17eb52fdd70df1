/*
 * Builds a deep-link URL from Branch link properties and a referring URL. The non-empty query
 * parameters of the referring URL are re-encoded and appended to the canonical URL. When no
 * canonical URL is present, the original URL is returned without them.
 */
package com.mitetro.common.android.utils

import android.net.Uri
import android.text.TextUtils
import org.json.JSONObject

class BranchUrlParamHandler
{
    fun getCanonicalUrlWithParams(linkProperties: JSONObject?, referringUrl: String): String?
    {
        val pathUri = Uri.parse(referringUrl)
        val queryParameterKeys = pathUri.queryParameterNames
        val queryParamStringBuilder = StringBuilder()
        // Empty values are skipped, each value is encoded with Uri.encode, and pairs are joined
        // with &.
        queryParameterKeys.forEachIndexed { index: Int, value: String ->
            val queryParam = pathUri.getQueryParameter(value)
            queryParam?.also {
                if (it.isNotEmpty())
                {
                    if (queryParamStringBuilder.isNotEmpty())
                    {
                        queryParamStringBuilder.append("&")
                    }
                    queryParamStringBuilder.append("$value=${Uri.encode(queryParam)}")
                }
            }
        }

        var canonicalUrl = linkProperties?.optString(BranchUtils.PARAM_CANONICAL_URL)
        if (canonicalUrl == null || canonicalUrl.isEmpty())
        {
            // Referring parameters are dropped when falling back to the original URL.
            queryParamStringBuilder.clear()
            canonicalUrl = linkProperties?.optString(BranchUtils.PARAM_ORIGINAL_URL)!!
        }
        val canonicalUrlBuilder = StringBuilder(canonicalUrl)
        if (!TextUtils.isEmpty(canonicalUrl) && queryParamStringBuilder.isNotEmpty())
        {
            // Example: canonical path?b=1 plus c=2 gives path?b=1&c=2; a URL with no ? starts a
            // new query instead.
            if (canonicalUrl.contains("?"))
            {
                canonicalUrlBuilder.append("&")
            }
            else
            {
                canonicalUrlBuilder.append("?")
            }
            canonicalUrlBuilder.append(queryParamStringBuilder)
        }
        return canonicalUrlBuilder.toString()
    }
}
