package com.mitetro.tradie.android.ui.userauthentication.loginpassword

/**
 * Presenter actions for the password login screen. Call load() before login() so the result is
 * observed.
 */
interface ILoginWithPasswordPresenter {

    /**
     * Invoked to initialise observers on the [LoginPasswordViewModel]
     */
    fun load()

    /**
     * Delegates to the [LoginPasswordViewModel] to login the user using the specified credentials
     */
    fun login(email: String, password: String)

}
