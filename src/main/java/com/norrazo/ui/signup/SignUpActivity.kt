/*
 * Hosts the sign-up pages in one pager and turns each page's onNext or onBack call, made with the
 * page's own index, into a pager move. The adapter receives this activity as its
 * PagerNavigationCallback together with the activity-scoped view model, so every page writes into
 * the same SignUpViewModel.
 */
package com.norrazo.ui.signup

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.norrazo.R
import com.norrazo.databinding.ActivitySignUpBinding
import com.norrazo.ui.applySystemBarPadding
import com.norrazo.utilities.ToolbarUtils

/**
 * Sign-up wizard: user details, location, then finish, which opens SignUpVerifyEmailActivity.
 * The pages share the activity's SignUpViewModel and move through PagerNavigationCallback.
 */
class SignUpActivity : AppCompatActivity(), PagerNavigationCallback {

    /**
     * Lazy, so the binding is inflated on first use, which is the setContentView call in onCreate.
     */
    private val binding by lazy { ActivitySignUpBinding.inflate(layoutInflater) }
    /**
     * viewModels() scopes the model to this activity, so a rotation keeps the same instance and
     * the data already entered.
     */
    private val viewModel: SignUpViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.root.applySystemBarPadding()
        ToolbarUtils.setActionToolbar(supportActionBar, R.string.sign_up)
        // Passing this activity wires every page's navigation back to onNext and onBack.
        binding.signUpViewPager.adapter = SignUpPagerAdapter(supportFragmentManager, this, viewModel)
    }

    override fun onNext(currentPage: Int) {
        // Moves from the index the page reports; ViewPager clamps an index past the last page to
        // the last page.
        binding.signUpViewPager.currentItem = currentPage + 1
    }

    /** Back from the first page leaves sign-up. */
    override fun onBack(currentPage: Int) {
        if (currentPage == 0) finish() else binding.signUpViewPager.currentItem = currentPage - 1
    }
}
