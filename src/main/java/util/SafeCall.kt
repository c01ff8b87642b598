package util

import remote.Resource
import retrofit2.HttpException

/**
 * Runs one suspend call and turns its result, or its failure, into a Resource.
 */
suspend fun <T> safeCall(call: suspend () -> T): Resource<T> = try {
    Resource.Success(call())
} catch (e: HttpException) {
    Resource.Error(e.response()?.errorBody()?.string()?.takeIf { it.isNotBlank() } ?: e.message(), e)
} catch (e: Exception) {
    Resource.Error(e.message ?: e.javaClass.simpleName, e)
}
