/*
 * init takes a Context and a ValueSet; the SDK also creates loaders and exposes an event
 * processor.
 */
package com.quamenia.adsdk.zhaixininter;

import android.content.Context;

public interface IQuameNiaAdSdk {

  void init(Context context, ValueSet values);

  ILoader createLoader(Context context);

  IEventProcessor getEventProcessor();
}
