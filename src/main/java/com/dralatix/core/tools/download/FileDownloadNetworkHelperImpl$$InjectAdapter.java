/*
 * Dagger binding that fills the networkManager field of FileDownloadNetworkHelperImpl. attach must
 * run first, because it asks the Linker for the NetworkManagerInterface binding. getDependencies
 * then reports that binding so the graph can resolve it, and injectMembers copies its value into
 * the object's field.
 */
package com.dralatix.core.tools.download;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link Binding} inject adapter for
 * {@link FileDownloadNetworkHelperImpl}.
 */
public final class FileDownloadNetworkHelperImpl$$InjectAdapter extends Binding<FileDownloadNetworkHelperImpl>
    implements MembersInjector<FileDownloadNetworkHelperImpl> {
  private Binding<NetworkManagerInterface> networkManager;

  public FileDownloadNetworkHelperImpl$$InjectAdapter() {
    // A null provide key together with a members key makes this a members-injection binding, with
    // singleton set to false.
    super(null, "members/com.dralatix.core.tools.download.FileDownloadNetworkHelperImpl", false, FileDownloadNetworkHelperImpl.class);
  }

  @Override
  public void attach(Linker linker) {
    networkManager = (Binding<NetworkManagerInterface>) linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", FileDownloadNetworkHelperImpl.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(networkManager);
  }

  @Override
  public void injectMembers(FileDownloadNetworkHelperImpl object) {
    object.networkManager = networkManager.get();
  }

}
