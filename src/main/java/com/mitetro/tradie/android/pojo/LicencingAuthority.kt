/*
 * Maps a licencing authority row through its DbColumnName annotations, and its no-argument
 * constructor leaves every field empty until it is set.
 */
package com.mitetro.tradie.android.pojo

import com.stonecraft.datastore.DbColumnName

class LicencingAuthority() {
    @DbColumnName("AUTHORITY_ID")
    var id: String = ""
    @DbColumnName("BIBLE_STATE_ID")
    var bibleId: String = ""
    @DbColumnName("STATE")
    var state: String = ""
    @DbColumnName("NAME")
    var name: String = ""

    constructor(id: String, bibleId: String, state: String, name: String) : this() {
        this.id = id
        this.bibleId = bibleId
        this.state = state
        this.name = name
    }

    /**
     * Returns only the name, so any text rendering of the object shows just the authority's name.
     */
    override fun toString(): String {
        return name
    }

}
