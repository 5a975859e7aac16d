/*
 * Supplies the injected MaterialOutListFragmentViewModel to ViewModelProvider, returning that same
 * instance for its class and throwing IllegalArgumentException for any other class.
 */
package com.lanrivio.materialout.ui.header

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject

class MaterialOutListFragmentViewModelFactory @Inject constructor(private val viewModel: MaterialOutListFragmentViewModel) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if(modelClass.isAssignableFrom(MaterialOutListFragmentViewModel::class.java)) return viewModel as T

        throw IllegalArgumentException("Unknown class name")
    }
}
