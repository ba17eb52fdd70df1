package com.mitetro.tradie.android.pojo;

import com.mitetro.common.android.utils.StringUtils;
import com.stonecraft.datastore.interaction.Query;

/**
 * Enumeration of 'like' search queries.
 *
 */
public enum SearchQuery
{
    /* No wildcards at beginning */
    STARTS_WITH,
    
    /* match anything - wildcards at beginning and end */
    CONTAINS,
    
    /* break into space seperated tokens, which must all match in the given order, each prefixed with wildcard */
    TOKENIZED_AND;
    
    private void addWhereClauseToQuery(Query aQuery, String aWhereClause)
    {
        String whereClause = aQuery.getWhereClause();
        if (!StringUtils.INSTANCE.isEmpty(whereClause))
        {
            // Existing conditions are kept and joined to the new one with AND.
            aQuery.whereClause(whereClause + " AND " + aWhereClause);
        }
        else
        {
            aQuery.whereClause(aWhereClause);
        }
    }
    
    /**
     * Add a where clause to the given query. NB: The query will always be modified, even if the searchString is empty.
     * 
     * @param aColumnName - column name on which the query is to be made.
     * @param aSearchString - search query from users.
     * @param aQuery - combine the where clause to this query.
     */
    public void addWhereClause(String aColumnName, String aSearchString, Query aQuery)
    {
        if (StringUtils.INSTANCE.isEmpty(aSearchString))
        {
            // An empty search matches no rows, because 0 = 1 is always false.
            addWhereClauseToQuery(aQuery, "0 = 1");
        }
        else
        {
            switch (this)
            {
                case STARTS_WITH:
                    // Each argument goes in as the ? in the clause added next, so placeholders
                    // stay in step with arguments.
                    aQuery.addArgument(aSearchString + "%");
                    addWhereClauseToQuery(aQuery, aColumnName + " LIKE ?");
                    break;
                case CONTAINS:
                    aQuery.addArgument("%" + aSearchString + "%");
                    addWhereClauseToQuery(aQuery, aColumnName + " LIKE ?");
                    break;
                case TOKENIZED_AND:
                    String[] parts = aSearchString.split(" ");
                    // split drops trailing empty strings, so a string of only spaces gives length
                    // 0 and matches nothing.
                    if (parts.length == 0)
                    {
                        addWhereClauseToQuery(aQuery, "0 = 1");
                    }
                    else
                    {
                        StringBuilder searchString = new StringBuilder();
                        for (String part : parts)
                        {
                            // Example: "foo  bar" gives "foo", "", "bar"; the empty part is
                            // skipped, so the argument becomes "%foo%bar%" and foo must come
                            // before bar.
                            if (part.length() > 0)
                            {
                                searchString.append("%" + part);
                            }
                        }
                        if (searchString.length() > 0)
                        {
                            aQuery.addArgument(searchString.append("%").toString());
                            addWhereClauseToQuery(aQuery, aColumnName + " LIKE ?");
                        }
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Unknown enum value " + this);
            }
        }
    }
}
