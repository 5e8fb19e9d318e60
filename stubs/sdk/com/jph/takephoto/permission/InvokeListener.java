// Stand-in for TakePhoto (com.jph.takephoto.permission.InvokeListener): asked before each call on the TakePhoto proxy;
// the call goes through unless the answer is WAIT or DENIED.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
