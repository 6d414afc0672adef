/*
 * Full-screen translucent dialog that hosts an AdView built from a list of interstitial ads.
 * showAds sets that view as the content and shows the dialog.
 */
package com.draririo.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;

import com.draririo.model.bean.TableplaqueAdInfo;

import java.util.List;

public class AdDialog extends Dialog
{
  private AdView adView;

  public AdDialog(Context context, int style)
  {
    super(context, android.R.style.Theme_Translucent_NoTitleBar);
  }

  // The back key is ignored while the dialog is shown
  @Override
  public void onBackPressed()
  {
  }

  public void showAds(Context context, List<TableplaqueAdInfo> adList, AdDialog dialog)
  {
    // The AdView is built only on the first call. Later calls reuse it, so an adList passed then
    // is not applied.
    if (adView == null)
    {
      adView = new AdView(context, adList, dialog);
      // Alpha 60 of 255 gives a dim black backdrop behind the ad.
      adView.setBackgroundColor(Color.argb(60, 0, 0, 0));
    }
    setContentView(adView);
    show();
  }
}
