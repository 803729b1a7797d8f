/*
 * View model with no state or behavior, used as StartFragment's model type.
 */
package com.quanenix.box.ui.facelift.splash

import com.quanenix.box.ui.facelift.base.BaseViewModel

class StartViewModel : BaseViewModel()
