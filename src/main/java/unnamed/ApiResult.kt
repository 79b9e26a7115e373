package unnamed

/** The outcome of a server call: its body, or the error text. */
sealed class ApiResult {
    class Success(val data: Any) : ApiResult()
    class Error(val message: String) : ApiResult()
}

typealias SuccessResult = ApiResult.Success
typealias ErrorResult = ApiResult.Error
