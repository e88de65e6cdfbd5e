/*
 * Exercises fragment and LiveData helpers under Robolectric: navigate-up-or-finish, a scope tied
 * to the view's lifetime, a view-binding delegate, a conditional LiveData update and the lookup of
 * a header-bar provider. Each test instance builds a live activity and commits a BoundFragment
 * into its content view, so the fragment has a view from the start. Navigation uses a minimal
 * in-memory navigator and a graph with two destinations that has already moved to its second
 * destination, which leaves exactly one step to go up.
 */
package com.fenvevo.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import androidx.viewbinding.ViewBinding
import com.fenvevo.base.common.extensions.*
import com.fenvevo.base.common.util.*
import com.fenvevo.designlib.circuitui.components.SumUpHeaderBar
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

class RootBinding(private val root: View) : ViewBinding {
    override fun getRoot() = root
}

class BoundFragment : Fragment() {
    /**
     * The binding is built from the fragment's current root view through RootBinding.
     */
    val binding by viewBinding(::RootBinding)
    var destroyedRoot: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        FrameLayout(inflater.context)

    /**
     * Reads the binding before calling super, so the test can check that it still points at the
     * view being destroyed.
     */
    override fun onDestroyView() {
        destroyedRoot = binding.root
        super.onDestroyView()
    }
}

@Navigator.Name("test")
class TestNavigator : Navigator<NavDestination>() {
    override fun createDestination() = NavDestination(this)
    override fun navigate(destination: NavDestination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Extras?) = destination
    /**
     * Reports a successful pop, so that navigating up can return to destination 1.
     */
    override fun popBackStack() = true
}

@RunWith(RobolectricTestRunner::class)
class FragmentExtensionsTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val fragment = BoundFragment().also {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    private fun navController() = NavController(activity).apply {
        val navigator = TestNavigator()
        navigatorProvider.addNavigator(navigator)
        graph = NavGraph(NavGraphNavigator(navigatorProvider)).apply {
            (1..2).forEach { id -> addDestination(navigator.createDestination().also { it.id = id }) }
            startDestination = 1
        }
        // The back stack is now 1 followed by 2.
        navigate(2)
    }

    @Test
    fun navigateUpOrFinishNavigatesUpOrFinishesTheActivity() {
        val nav = navController()
        Navigation.setViewNavController(fragment.requireView(), nav)
        assertTrue(fragment.navigateUpOrFinish())
        assertEquals(1, nav.currentDestination!!.id)
        assertFalse(activity.isFinishing)
        // At the start destination there is nothing to go up to, so the activity is finished
        // instead and the call still returns true.
        assertTrue(fragment.navigateUpOrFinish())
        assertTrue(activity.isFinishing)
        // A fragment that was never added has no host and no view, so nothing happens and false
        // comes back.
        assertFalse(BoundFragment().navigateUpOrFinish())
    }

    @Test
    fun viewScopeAndViewBindingFollowTheView() {
        val job: Job = fragment.viewScope.launch { awaitCancellation() }
        val firstView = fragment.requireView()
        assertSame(firstView, fragment.binding.root)

        // Detaching destroys the view but keeps the fragment, and the view scope's job is
        // cancelled with the view.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        assertTrue(job.isCancelled)
        assertSame(firstView, fragment.destroyedRoot)
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        // After reattaching, the binding refers to the new view, not to the one it held before.
        assertSame(fragment.requireView(), fragment.binding.root)
        assertTrue(fragment.requireView() !== firstView)
    }

    @Test
    fun liveDataUpdateChangesOnlyAPresentAndDifferentValue() {
        val data = MutableLiveData(1)
        var notified = 0
        data.observeForever { notified++ }
        data.update { it + 1 }
        // The value is unchanged here, so nothing is set and the count stays at 2: one for the
        // initial value and one for the +1 update.
        data.update { it }
        assertEquals(2, data.value)
        assertEquals(2, notified)
        val empty = MutableLiveData<Int>()
        // With no value present the transform is skipped, and the value stays null.
        empty.update { 5 }
        assertEquals(null, empty.value)
    }

    /**
     * Commits the fragment into the parent's child manager, or into the activity's own manager
     * when no parent is given.
     */
    private fun FragmentActivity.add(fragment: Fragment, parent: Fragment? = null) = fragment.also {
        (parent?.childFragmentManager ?: supportFragmentManager).beginTransaction().add(it, null).commitNow()
    }

    @Test
    fun findHeaderBarAsksTheActivityThenTheFragmentAndItsParents() {
        val host = Robolectric.buildActivity(HeaderBarActivity::class.java).setup().get()
        val hosted = host.add(ProviderFragment())
        // The activity implements the provider, so it is found first and its bar is returned.
        assertSame(host, hosted.findToolbarProvider())
        assertSame(host.bar, hosted.findHeaderBar())

        val plain = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val provider = plain.add(ProviderFragment())
        val child = plain.add(Fragment(), provider)
        assertSame(provider, provider.findToolbarProvider())
        // In a plain activity the lookup climbs from the child to its provider parent, and that
        // provider's null configuration gives no bar.
        assertSame(provider, child.findToolbarProvider())
        assertEquals(null, child.findHeaderBar())
        // With no provider in the activity or the fragment chain, the lookup yields null.
        assertEquals(null, plain.add(Fragment()).findToolbarProvider())
    }
}

class HeaderBarActivity : FragmentActivity(), SumUpHeaderBarProvider {
    val bar by lazy { SumUpHeaderBar(this) }
    /**
     * Hands back the activity's lazily built bar, so the test can compare by identity.
     */
    override val toolbarConfiguration = object : ToolbarConfiguration {
        override val headerBar get() = bar
    }
}

class ProviderFragment : Fragment(), SumUpHeaderBarProvider {
    override val toolbarConfiguration: ToolbarConfiguration? = null
}
