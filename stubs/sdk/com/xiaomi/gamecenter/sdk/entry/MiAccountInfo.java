// Stand-in for the Xiaomi game-center SDK (com.xiaomi.gamecenter.sdk.entry.MiAccountInfo): the logged-in account; no
// login ever succeeds, so none is made.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
}
