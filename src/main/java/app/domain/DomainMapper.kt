package app.domain

/** Maps one kind of model into another; a list maps item by item. */
interface DomainMapper<F, T> {
    fun map(from: F): T

    fun map(from: List<F>): List<T> = from.map { map(it) }
}
