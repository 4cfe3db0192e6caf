/*
 * An IllegalStateException of its own type, carrying only a message.
 */
package pl.norririo.framework.core_database.exception

class QueryOnMainThreadException(message: String) : IllegalStateException(message)
