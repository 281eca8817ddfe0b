/*
 * Empty fragment that keeps an integer edit mode, zero by default, and implements
 * RecyclerViewListener.
 */
package com.norrazo.ui.main.modes

import androidx.fragment.app.Fragment
import com.norrazo.interfaces.RecyclerViewListener

class ModesFragment(private val editMode:Int = 0) : Fragment(), RecyclerViewListener
{
}
