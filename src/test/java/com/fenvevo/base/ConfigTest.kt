package com.fenvevo.base

import android.content.ContextWrapper
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import com.fenvevo.base.common.config.AppPropertiesProvider
import com.fenvevo.base.common.di.InjectFragmentFactory
import com.fenvevo.base.common.environment.EnvironmentHasher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.inject.Provider

open class ParentFragment : Fragment()
class ChildFragment : ParentFragment()
class OtherFragment : Fragment()

@RunWith(RobolectricTestRunner::class)
class ConfigTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun appPropertiesGiveIdAndVersionOfTheInstalledApp() {
        val internal = AppPropertiesProvider(app, FakeConfig(isInternalBuild = true))
        assertEquals("com.mitara.mitara_at_kasse_20", internal.getId(verbose = false))
        assertEquals("com.mitara.mitara_at_kasse_20 (54200)d", internal.getId(verbose = true))
        assertEquals("com.mitara.mitara_at_kasse_20 (54200)", AppPropertiesProvider(app, FakeConfig()).getId(true))
        assertEquals("5.42", internal.getVersionText())
    }

    @Test
    fun appPropertiesRewriteTheIdAndFallBackForAnUnknownPackage() {
        val unknown = object : ContextWrapper(app) {
            override fun getPackageName() = "com.kaching.app"
        }
        val provider = AppPropertiesProvider(unknown, FakeConfig(isInternalBuild = true))
        assertEquals("com.sumup.app (${Long.MAX_VALUE})d", provider.getId(true))
        assertEquals(Long.MAX_VALUE, provider.getVersionCode())
        assertEquals("", provider.getVersionText())
    }

    @Test
    fun configProviderTellsFlavorsByApplicationId() {
        val dodo = FakeConfig("com.Foo.DODO.app")
        assertTrue(dodo.isDodo && dodo.isDebugBuild && dodo.isTestingBuild && !dodo.isDev0)
        val kiwi = FakeConfig("com.foo.kiwi")
        assertTrue(kiwi.isKiwi && kiwi.isTestingBuild && !kiwi.isDebugBuild)
        assertTrue(FakeConfig("com.foo.dev0").isDev0)
        val register = FakeConfig("com.foo.register")
        assertTrue(register.isRegisterApp && !register.isTestingBuild)
        assertFalse(FakeConfig("com.foo").isRegisterApp)
    }

    @Test
    fun injectFragmentFactoryPrefersExactClassThenSubclassThenDefault() {
        val exact = ParentFragment()
        val child = ChildFragment()
        val loader = javaClass.classLoader!!
        val both = InjectFragmentFactory(mapOf(ChildFragment::class.java to Provider { child }, ParentFragment::class.java to Provider { exact }))
        assertSame(exact, both.instantiate(loader, ParentFragment::class.java.name))
        val onlyChild = InjectFragmentFactory(mapOf(ChildFragment::class.java to Provider<Fragment> { child }))
        assertSame(child, onlyChild.instantiate(loader, ParentFragment::class.java.name))
        assertTrue(onlyChild.instantiate(loader, OtherFragment::class.java.name) is OtherFragment)
    }

    @Test
    fun hashCombineAddsThenMultipliesAndWraps() {
        assertEquals(93, EnvironmentHasher.hashCombine("\u0002", 1, 31))
        assertEquals(-2, EnvironmentHasher.hashCombine("\u0000", Int.MAX_VALUE, 2))
    }
}
