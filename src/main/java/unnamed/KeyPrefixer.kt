package unnamed

/**
 * Settings keys are stored under the package name, e.g. "<package>.mode".
 */
object KeyPrefixer {
    fun prefixed(packageName: String, key: String): String = packageName + key
}
