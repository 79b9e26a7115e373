package unnamed

interface FileDownloadApi {
    /**
     * This suspends, so it can only be called from a coroutine.
     */
    @ha4
    @to1
    suspend fun downloadFile(@sq4 fileUrl: String): up3<yp3>
}
