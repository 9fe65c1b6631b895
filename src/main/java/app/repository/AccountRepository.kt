package app.repository

/** Where the account's data comes from. */
interface AccountRepository
