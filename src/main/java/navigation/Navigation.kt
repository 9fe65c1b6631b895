package navigation

import android.view.View
import flow.Flow

/** Moves the Flow of the view's activity to another screen. */
class NavController(private val flow: Flow) {
    fun navigate(screen: Any) = flow.set(screen)

    fun popBackStack(): Boolean = flow.goBack()
}

fun navController(view: View): NavController = NavController(Flow.get(view))

fun View.findNavController(): NavController = navController(this)

/** The screen key the view was created for. */
fun screenOf(view: View): Any? = Flow.getKey<Any>(view)

fun <T> View.findScreen(): T? = Flow.getKey<T>(this)
