/*
 * Maps CategoriesSearcher requests to the injected instance. Never install this together with
 * SimilarCategoriesSeacherModule, because both bind CategoriesSearcher and Dagger rejects
 * duplicates.
 */
package com.mitetro.tradie.android.injection.modules

import com.mitetro.tradie.android.ui.leadsettings.categories.CategoriesSearcher
import com.mitetro.tradie.android.ui.leadsettings.categories.SearchableCategoriesRepoMgr
import dagger.Binds
import dagger.Module

/**
 * Binds [SearchableCategoriesRepoMgr] as the [CategoriesSearcher].
 */
@Module
interface SearchableCategoriesModule {

    @Binds
    fun categorySearcher(repoMgr : SearchableCategoriesRepoMgr): CategoriesSearcher
}
