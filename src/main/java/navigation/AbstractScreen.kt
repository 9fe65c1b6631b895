package navigation

/**
 * Base of the Flow screen keys: two keys of the same screen class stand for the same screen.
 */
abstract class AbstractScreen {
    override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass

    override fun hashCode(): Int = javaClass.name.hashCode()
}
