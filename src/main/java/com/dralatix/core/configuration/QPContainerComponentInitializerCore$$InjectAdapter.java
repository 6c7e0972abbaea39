package com.dralatix.core.configuration;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@code
 * com.dralatix.core.configuration.QPContainerComponentInitializerCore}.
 */
public final class QPContainerComponentInitializerCore$$InjectAdapter extends Binding<QPContainerComponentInitializerCore> implements Provider<QPContainerComponentInitializerCore>, MembersInjector<QPContainerComponentInitializerCore> {
  /**
   * Holds the factory bound under the ForContainer qualifier.
   */
  private Binding<QPComponentFactory> mComponentRegistry;

  public QPContainerComponentInitializerCore$$InjectAdapter() {
    // NOT_SINGLETON means every get() builds a new initializer. Only its factory field is shared.
    super("com.dralatix.core.configuration.QPContainerComponentInitializerCore", "members/com.dralatix.core.configuration.QPContainerComponentInitializerCore", NOT_SINGLETON, QPContainerComponentInitializerCore.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // This key must match the one ContainerComponentFactoryModule registers, qualifier included,
    // or linking fails.
    mComponentRegistry = (Binding<QPComponentFactory>)linker.requestBinding("@com.dralatix.core.dagger.qualifiers.ForContainer()/com.dralatix.core.configuration.QPComponentFactory", QPContainerComponentInitializerCore.class, getClass().getClassLoader());
  }

  /**
   * Registers any bindings/providers that are depended on by this one.
   * This includes values injected into the {@code @Inject} annotated
   * fields}, constructor parameters, and methods.
   *
   * @param getBindings an immutable collection to populate with
   *     surface bindings.
   * @param injectMembersBindings an immutable collection to populate
   *     with bindings for fields and methods.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The factory is a field dependency, not a constructor one, so it belongs in the members set.
    injectMembersBindings.add(mComponentRegistry);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override
  public QPContainerComponentInitializerCore get() {
    // The no-arg constructor runs first and the field is set afterwards, so the constructor cannot
    // use mComponentRegistry.
    QPContainerComponentInitializerCore result = new QPContainerComponentInitializerCore();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying their dependencies.
   * It can also be applied to instances for which the constructor is
   * annotated with {@code @Inject}.
   *
   * @param object An object that has been instantiated, but not
   * fully injected.
   */
  @Override
  public void injectMembers(QPContainerComponentInitializerCore object) {
    // The factory binding is a singleton, so every initializer from one graph shares the same
    // factory.
    object.mComponentRegistry = mComponentRegistry.get();
  }

}
