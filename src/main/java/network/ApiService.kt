package network

/**
 * The service type of the shared network client; AccountApi is its one interface of calls.
 */
interface ApiService
