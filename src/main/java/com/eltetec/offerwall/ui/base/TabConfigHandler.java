/*
 * Adapter that forwards callbacks to static methods of the offerwall page helper. As a tab
 * configuration strategy, it passes every tab and position to one helper method, whatever its
 * type. As an observer, the type set at construction decides which helper method receives each
 * emitted value and which cast is applied.
 */
package com.eltetec.offerwall.ui.base;

import androidx.lifecycle.Observer;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.eltetec.offerwall.core.AgreementInfo;
import com.eltetec.offerwall.core.OfferwallData;
import com.eltetec.offerwall.core.OfferwallResult;

import java.util.ArrayList;

public final class TabConfigHandler implements TabLayoutMediator.TabConfigurationStrategy, Observer {

    /**
     * 1 expects AgreementInfo, 2 a loading Boolean, 3 OfferwallData, 4 a list and 5
     * OfferwallResult. Any other value expects a Boolean consent result, and a mismatched value
     * throws ClassCastException.
     */
    public final int type;
    public final BaseOfferwallPage helper;

    public TabConfigHandler(BaseOfferwallPage helper, int type) {
        this.type = type;
        this.helper = helper;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        BaseOfferwallPage.onConfigureTab(helper, tab, position);
    }

    @Override
    public void onChanged(Object obj) {
        switch (type) {
            case 1:
                BaseOfferwallPage.onAgreementInfo(
                        helper, (AgreementInfo) obj);
                break;
            case 2:
                BaseOfferwallPage.onLoadingChanged(
                        helper, (Boolean) obj);
                break;
            case 3:
                BaseOfferwallPage.onOfferwallData(
                        helper, (OfferwallData) obj);
                break;
            case 4:
                BaseOfferwallPage.onSecondaryItems(helper,
                        (ArrayList) obj);
                break;
            case 5:
                BaseOfferwallPage.onError(
                        helper, (OfferwallResult) obj);
                break;
            default:
                BaseOfferwallPage.onConsentResult(
                        helper, (Boolean) obj);
                break;
        }
    }
}
