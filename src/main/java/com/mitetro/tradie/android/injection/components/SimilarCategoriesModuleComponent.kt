/*
 * Adds no members to SearcherComponent; it exposes only categoriesSearcher().
 */
package com.mitetro.tradie.android.injection.components

interface SimilarCategoriesModuleComponent : SearcherComponent
