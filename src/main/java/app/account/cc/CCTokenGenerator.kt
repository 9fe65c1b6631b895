package app.account.cc

/**
 * Turns the card form's temporary token into a stored card token.
 */
interface CCTokenGenerator
