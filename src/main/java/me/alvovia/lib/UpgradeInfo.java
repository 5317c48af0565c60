/*
 * Reads an upgrade notice from JSON and copies its URL and tip into the url and message fields
 * inherited from LinkInfo.
 */
package me.alvovia.lib;

import org.json.JSONObject;

public final class UpgradeInfo extends LinkInfo
{
    public String osType;
    public String upgradeTip;
    public String upgradeUrl;
    public String version;

    public UpgradeInfo(JSONObject jsonobject)
    {
        // A null object leaves every field at its default; missing keys give "".
        if (jsonobject != null)
        {
            osType = jsonobject.optString("OsType");
            upgradeTip = jsonobject.optString("UpgradeTip");
            upgradeUrl = jsonobject.optString("UpgradeUrl");
            version = jsonobject.optString("Version");
            url = upgradeUrl;
            message = upgradeTip;
        }
    }
}
