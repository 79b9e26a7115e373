/*
 * Task that builds a set from the owning client's settings and passes it, together with owner.o,
 * to getRemoteService on each listed API client.
 */
package unnamed;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.zaar;
import com.google.android.gms.common.api.internal.zaaz;
import com.google.android.gms.common.api.internal.zabd;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.zae;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ServiceRequestTask extends BaseRequestTask {
  public final zaar client;
  public final ArrayList clients;

  @Override
  public final void setupRemoteServices() {
    zaar owner = this.client;
    zabd state = owner.a;
    zaaz apiClient = state.m;
    ClientSettings clientSettings = owner.r;
    Set set;
    // Without client settings the set is empty. Otherwise it starts as a new HashSet copied from
    // clientSettings.b, so later additions leave the settings' own set unchanged.
    if (clientSettings == null) {
      set = Collections.EMPTY_SET;
    } else {
      set = new HashSet<>(clientSettings.b);
      Map map = clientSettings.d;
      for (Api api : (Set<Api>) map.keySet()) {
        Api.ClientKey clientKey = api.b;
        if (!state.g.containsKey(clientKey)) {
          ((zae) map.get(api)).getClass();
          set.addAll(null);
        }
      }
    }
    // The set must be stored before the loop, which reads it back through state.m.p; apiClient is
    // the same object as state.m.
    apiClient.p = set;
    ArrayList clientList = this.clients;
    int size = clientList.size();
    for (int i = 0; i < size; i++) {
      ((Api.Client) clientList.get(i)).getRemoteService(owner.o, state.m.p);
    }
  }

  public ServiceRequestTask(zaar client, ArrayList clients) {
    super(client);
    this.client = client;
    this.clients = clients;
  }
}
