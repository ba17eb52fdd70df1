/*
 * Maps CategoriesSearcher requests to the injected instance. Never install this together with
 * SearchableCategoriesModule, because both bind CategoriesSearcher and Dagger rejects duplicates.
 */
package com.mitetro.tradie.android.injection.modules

import com.mitetro.tradie.android.ui.leadsettings.categories.CategoriesSearcher
import com.mitetro.tradie.android.ui.leadsettings.categories.SimilarCategoriesRepoMgr
import dagger.Binds
import dagger.Module

/**
 * Binds [SimilarCategoriesRepoMgr] as the [CategoriesSearcher].
 */
@Module
interface SimilarCategoriesSeacherModule {

    @Binds
    fun categorySearcher(repoMgr : SimilarCategoriesRepoMgr): CategoriesSearcher
}
