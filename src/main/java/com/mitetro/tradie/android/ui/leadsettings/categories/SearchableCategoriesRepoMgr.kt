/*
 * Implements CategoriesSearcher by delegating every call to a CategoriesBaseRepoMgr built on the
 * same datastore.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories

import com.stonecraft.datastore.Datastore

class SearchableCategoriesRepoMgr(private val datastore: Datastore) :
        CategoriesSearcher by CategoriesBaseRepoMgr(datastore)
