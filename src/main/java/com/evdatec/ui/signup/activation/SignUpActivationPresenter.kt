/*
 * Abstract presenter type that binds ActivationView to an ActivationPresenter model and adds no
 * members.
 */
package com.evdatec.ui.signup.activation

import com.elvibex.simplemvp.BasePresenter
abstract class SignUpActivationPresenter(
    view: ActivationView,
    model: ActivationPresenter
) : BasePresenter<ActivationView, ActivationPresenter>(view, model)
