/*
 * Carries an access token together with an optional id.
 */
package org.bravevel.scanner.networking.services

data class AccessTokenResult(val token: String, val id: String?)
