package com.dralatix.conference.sessionqa.service;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A manifest of fields and methods used during Dependency Injection.
 */
public final class SessionQANetworkHelperImpl$$InjectAdapter extends Binding<SessionQANetworkHelperImpl> implements MembersInjector<SessionQANetworkHelperImpl>{

  private Binding< NetworkManagerInterface> networkManager;
  
  public SessionQANetworkHelperImpl$$InjectAdapter() {
    // There is no provide key and the binding is not a singleton, so it only fills fields of an
    // existing instance.
    super(null,
      "members/com.dralatix.conference.sessionqa.service.SessionQANetworkHelperImpl",
      false,
      SessionQANetworkHelperImpl.class
    );
   }

  /**
   * Requests the bindings of all dependencies and stores them in local variables.
   * 
   * @param linker
   *            the linker that links the bindings
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The key is the interface's fully qualified name and must match the name it is bound under.
    // The impl class is passed as the requester.
    networkManager = (Binding< NetworkManagerInterface>)linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", SessionQANetworkHelperImpl.class,getClass().getClassLoader());
  }

  /**
   * Supplies the set of bindings this binding depends on.
   * 
   * @param injectBindings
   *            list of bindings that will be injected to targetClass fields
   * @param injectMembersBindings
   *            list of injectstatement bindings that will be injected
   */
  @Override
  public void getDependencies(Set<Binding<?>> injectBindings,Set<Binding<?>> injectMembersBindings) {
     // Listed as a members dependency because it fills a field rather than a constructor argument.
     injectMembersBindings.add(networkManager);
  }

    /**
   * Writes the dependencies to the target object.
   * 
   * @param targetObject
   *            The object that will be injected with all the dependency data.
   */
  @Override
  public void injectMembers(SessionQANetworkHelperImpl targetObject) {
    // attach must run first, or the binding is still null here.
    targetObject.networkManager = (NetworkManagerInterface) networkManager.get();
  }
   
 }
