/*
 * Base for phone fragments: it pulls a policy repository from the Kodein container and builds a
 * bottom-bar control around it when first used.
 */
package com.lormevio.notate.fragment

import androidx.fragment.app.Fragment
import com.lormevio.notate.controller.PhoneBottomBarControl
import com.lormevio.notate.repository.policy.IPolicyRepository
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

abstract class BottomBarPhoneFragmentKt : Fragment(), KodeinAware {
    override val kodein by kodein()

    protected val policyRepository: IPolicyRepository by instance()
    /**
     * Built once per fragment instance on first access, then reused.
     */
    protected val phoneBottomControl: PhoneBottomBarControl by lazy {
        PhoneBottomBarControl(policyRepository)
    }
}
