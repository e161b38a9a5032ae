/* Stand-in for the QQ SDK (not served by any registry): the user-information type that Login holds. */
package com.tencent.connect;

public class UserInfo {
}
