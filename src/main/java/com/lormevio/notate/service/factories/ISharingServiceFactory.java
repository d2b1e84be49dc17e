package com.lormevio.notate.service.factories;

import com.lormevio.notate.service.sharing.ISharingService;
import com.lormevio.notate.service.sync.i.IServer;

public interface ISharingServiceFactory {
    ISharingService         serviceFor(IServer server);
}
