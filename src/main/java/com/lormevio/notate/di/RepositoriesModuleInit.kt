/*
 * Registers a fixed list of bindings on a Kodein builder by calling the builder's binding API
 * directly: first a set binding, then 21 typed bindings, each keyed by a type token from a helper
 * function and backed by its own creator. Sixteen are singletons, which are created once and
 * reused within the builder's scope. Five are providers, which rerun their creator on each
 * retrieval. Three bindings join sets rather than standing alone.
 */
package com.lormevio.notate.di

import org.kodein.di.AnyToken
import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.InSet
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.SetBinding
import org.kodein.di.bindings.Singleton

/**
 * Because the object is a function of a Kodein builder, it can be passed wherever a module's init
 * block is expected, and applying it adds every binding below.
 */
object RepositoriesModuleInit: (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) {
        // Declares a set binding for any context; InSet looks up an already registered set binding
        // for its set type and fails if there is none, so this has to run before the InSet entries
        // that target it.
        builder.Bind().from(SetBinding(AnyToken, TT(setBindingType1()), TT(setBindingType2())))
        // Each binding has no tag and a null override flag, so the container's default override
        // rule applies; true makes singleton creation synchronized, and the null reference maker
        // keeps Kodein's default holder.
        builder.Bind(TT(bindType1()), null, null).InSet(TT(inSetType1())).with(Singleton(builder.scope, builder.contextType, TT(singletonType1()), null, true, repositoriesCreator1))
        builder.Bind(TT(bindType2()), null, null).with(Singleton(builder.scope, builder.contextType, TT(singletonType2()), null, true, repositoriesCreator2))
        builder.Bind(TT(bindType3()), null, null).with(Singleton(builder.scope, builder.contextType, TT(singletonType3()), null, true, repositoriesCreator3))
        builder.Bind(TT(bindType4()), null, null).with(Singleton(builder.scope, builder.contextType, TT(singletonType4()), null, true, repositoriesCreator4))
        builder.Bind(TT(bindType5()), null, null).with(Singleton(builder.scope, builder.contextType, TT(singletonType5()), null, true, repositoriesCreator5))
        builder.Bind(TT(bindType6()), null, null).with(Singleton(builder.scope, builder.contextType, TT(singletonType6()), null, true, repositoriesCreator6))
        builder.Bind(TT(bindType7()), null, null).with(Singleton(builder.scope, builder.contextType, TT(singletonType7()), null, true, repositoriesCreator7))
        builder.Bind(TT(bindType8()), null, null).with(Singleton(builder.scope, builder.contextType, TT(singletonType8()), null, true, repositoriesCreator8))
        builder.Bind(TT(bindType9()), null, null).InSet(TT(inSetType2())).with(Singleton(builder.scope, builder.contextType, TT(singletonType9()), null, true, repositoriesCreator9))
        builder.Bind(TT(bindType10()), null, null).with(Singleton(builder.scope, builder.contextType, TT(singletonType10()), null, true, repositoriesCreator10))
        builder.Bind(TT(bindType11()), null, null).with(Singleton(builder.scope, builder.contextType, TT(singletonType11()), null, true, repositoriesCreator11))
        builder.Bind(TT(bindType12()), null, null).with(Singleton(builder.scope, builder.contextType, TT(singletonType12()), null, true, repositoriesCreator12))
        builder.Bind(TT(bindType13()), null, null).with(Singleton(builder.scope, builder.contextType, TT(singletonType13()), null, true, repositoriesCreator13))
        // A provider has no scope, so each request for this type calls the creator again and
        // returns a fresh instance.
        builder.Bind(TT(bindType14()), null, null).with(Provider(builder.contextType, TT(providerType1()), repositoriesCreator14))
        builder.Bind(TT(bindType15()), null, null).with(Provider(builder.contextType, TT(providerType2()), repositoriesCreator15))
        builder.Bind(TT(bindType16()), null, null).with(Singleton(builder.scope, builder.contextType, TT(singletonType14()), null, true, repositoriesCreator16))
        builder.Bind(TT(bindType17()), null, null).with(Singleton(builder.scope, builder.contextType, TT(singletonType15()), null, true, repositoriesCreator17))
        builder.Bind(TT(bindType18()), null, null).with(Provider(builder.contextType, TT(providerType3()), repositoriesCreator18))
        builder.Bind(TT(bindType19()), null, null).with(Provider(builder.contextType, TT(providerType4()), repositoriesCreator19))
        builder.Bind(TT(bindType20()), null, null).with(Singleton(builder.scope, builder.contextType, TT(singletonType16()), null, true, repositoriesCreator20))
        // This set element is a provider, so each retrieval of the set creates a new instance of
        // it.
        builder.Bind(TT(bindType21()), null, null).InSet(TT(inSetType3())).with(Provider(builder.contextType, TT(providerType5()), repositoriesCreator21))
    }
}
