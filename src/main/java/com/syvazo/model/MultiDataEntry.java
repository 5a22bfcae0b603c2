/*
 * A data holder for the current hub's reply, nested several levels deep. ResultBean carries the
 * hub's token, pings, power and network state, Tuya account, member summary, role, arm state,
 * event list, versions, time zone and a count of each kind of accessory. Almost every member is a
 * bare getter or setter with no logic. The one method that changes several things together is
 * MemberSettingBean.removeMember, which edits the avatar list and the member count in the same
 * call. The lists start empty, so readers can loop over them without a null check unless incoming
 * data overwrites them.
 */
package com.syvazo.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The cloud's reply with the current hub's data.
 */
public class MultiDataEntry {

    private int Status;

    private ResultBean Result;

    /**
     * These are the three values that armstate takes, as getArmstate documents: 0 for fully armed,
     * 1 for home-armed and 2 for disarmed. Compare against these names rather than against the raw
     * numbers.
     */
    public static final int ARM_STATE_ARM = 0;
    public static final int ARM_STATE_HOMEARM = 1;
    public static final int ARM_STATE_DISARM = 2;

    public ResultBean getResult() {
        return Result;
    }

    /**
     * Replaces the whole result, so the previous ResultBean and every list it held are dropped at
     * once.
     */
    public void setResult(ResultBean result) {
        Result = result;
    }

    public static class ResultBean {

        /**
         * Has both a getter and a setter, so the token can change in place without replacing the
         * whole result.
         */
        private String devicetoken;

        /**
         * Has no setter, so callers work on the list that getPing returns; anything appended there
         * is stored directly.
         */
        private List<PingBean> ping = new ArrayList<PingBean>();

        /**
         * ischarge, batterylevel, nettype and ssid are written only through setters, and this
         * class declares no getters for them.
         */
        private boolean ischarge;

        private int batterylevel;

        private int nettype;

        private String ssid;

        /**
         * Has no default value, so it is null until data or setTuya supplies it; callers reading
         * the Tuya account must check for that first.
         */
        private TuyaBean tuya;

        /**
         * Null when the reply omits it, because no default object is assigned and there is no
         * setter.
         */
        private MemberSettingBean member_setting;

        private boolean hasdevicetextset;

        /**
         * Has only a getter, so the role changes only when a new result replaces this one.
         */
        private int permission;

        /**
         * A plain int with a setter, so the arm state can be changed locally without rebuilding
         * the result.
         */
        private int armstate;

        /**
         * Starts empty and, like ping, has no setter, so every edit goes through the list that
         * getEventlist returns.
         */
        private List<EventlistBean> eventlist = new ArrayList<EventlistBean>();

        /**
         * Has no default and no setter, so getAdvanced_setting may return null if the reply lacks
         * it.
         */
        private AdvancedSettingBean advanced_setting;

        private String timezone;

        public String getDevicetoken() {
            return devicetoken;
        }

        public void setDevicetoken(String devicetoken) {
            this.devicetoken = devicetoken;
        }

        /**
         * The hub's latest pings, oldest first; never null.
         */
        public List<PingBean> getPing() {
            return ping;
        }

        public void setIscharge(boolean ischarge) {
            this.ischarge = ischarge;
        }

        public void setBatterylevel(int batterylevel) {
            this.batterylevel = batterylevel;
        }

        public void setNettype(int nettype) {
            this.nettype = nettype;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        /**
         * The user's role on the hub: 30 admin, 20 user, 10 guest.
         */
        public int getPermission() {
            return permission;
        }

        public TuyaBean getTuya() {
            return tuya;
        }

        public void setTuya(TuyaBean tuya) {
            this.tuya = tuya;
        }

        public String getTimezone() {
            return timezone;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        // How many accessories of each kind the hub has (the settings hub shows them).

        private int ipc_camera;

        private int smart_plug;

        private int security_accessories;

        private int doorwin;

        private int doorbell;

        private int wireless_siren;

        private int rc_keypad;

        /**
         * relay and third_party_accessory have getters only, unlike the other counts, so they
         * change only when the whole result is replaced.
         */
        private int relay;

        private int third_party_accessory;

        public int getIpc_camera() {
            return ipc_camera;
        }

        public void setIpc_camera(int ipc_camera) {
            this.ipc_camera = ipc_camera;
        }

        public int getSmart_plug() {
            return smart_plug;
        }

        public void setSmart_plug(int smart_plug) {
            this.smart_plug = smart_plug;
        }

        public int getSecurity_accessories() {
            return security_accessories;
        }

        public void setSecurity_accessories(int security_accessories) {
            this.security_accessories = security_accessories;
        }

        public int getDoorwin() {
            return doorwin;
        }

        public void setDoorwin(int doorwin) {
            this.doorwin = doorwin;
        }

        public int getDoorbell() {
            return doorbell;
        }

        public void setDoorbell(int doorbell) {
            this.doorbell = doorbell;
        }

        public int getWireless_siren() {
            return wireless_siren;
        }

        public void setWireless_siren(int wireless_siren) {
            this.wireless_siren = wireless_siren;
        }

        public int getRc_keypad() {
            return rc_keypad;
        }

        public void setRc_keypad(int rc_keypad) {
            this.rc_keypad = rc_keypad;
        }

        public int getRelay() {
            return relay;
        }

        public int getThird_party_accessory() {
            return third_party_accessory;
        }

        public AdvancedSettingBean getAdvanced_setting() {
            return advanced_setting;
        }

        public MemberSettingBean getMember_setting() {
            return member_setting;
        }

        /**
         * True once the hub's SOS message has been set: the home grid's SOS cell sends SOS only then.
         */
        public boolean isHasdevicetextset() {
            return hasdevicetextset;
        }

        public void setHasdevicetextset(boolean hasdevicetextset) {
            this.hasdevicetextset = hasdevicetextset;
        }

        /**
         * How many members the hub has, and the first of them for their avatars.
         */
        public static class MemberSettingBean {

            /**
             * member_info holds only the first members, so this total can be larger than that
             * list's size; the two are not kept equal.
             */
            private int member_total;

            /**
             * Starts empty and has no setter, so removeMember is the only method here that shrinks
             * it.
             */
            private List<MemberInfoBean> member_info = new ArrayList<MemberInfoBean>();

            public int getMember_total() {
                return member_total;
            }

            public List<MemberInfoBean> getMember_info() {
                return member_info;
            }

            /**
             * A member has left the hub: one fewer, and no longer among the avatars.
             */
            public void removeMember(String uid) {
                // Walks the list with an explicit Iterator so that matching entries can be removed
                // in the middle of the loop. Removing through the list itself while iterating
                // would throw ConcurrentModificationException.
                for (Iterator<MemberInfoBean> members = member_info.iterator(); members.hasNext(); ) {
                    // Compares each entry's name with the given uid, and removes every match, not
                    // just the first; for example, [a, b, a] with uid "a" leaves [b]. An entry
                    // whose name is null throws NullPointerException here, while a null uid simply
                    // matches nothing.
                    if (members.next().getName().equals(uid)) {
                        members.remove();
                    }
                }
                // Decremented exactly once per call, whatever the loop found: with no match or
                // with several matches, the total still drops by one. For example, a total of 5
                // with a uid absent from the avatars becomes 4 and the avatars stay unchanged.
                // Calling this twice for the same uid lowers the total twice.
                member_total--;
            }

            public static class MemberInfoBean {

                /**
                 * removeMember compares this field with a uid.
                 */
                private String name;

                private String photo;

                public String getName() {
                    return name;
                }

                public String getPhoto() {
                    return photo;
                }
            }
        }

        /**
         * The hub's versions and settings.
         */
        public static class AdvancedSettingBean {

            /**
             * Hardware version, then "/" and the firmware's, e.g. "3.1.2/1.0.5".
             */
            private String currenthardwareversion;

            /**
             * Whether the hub can count an entry or exit delay down aloud.
             */
            private boolean showarmsound;

            /**
             * Returns the combined string unchanged. Splitting it at "/" gives the two parts, so
             * "3.1.2/1.0.5" yields "3.1.2" and "1.0.5".
             */
            public String getCurrenthardwareversion() {
                return currenthardwareversion;
            }

            public boolean isShowarmsound() {
                return showarmsound;
            }
        }

        /**
         * ARM_STATE_ARM, ARM_STATE_HOMEARM or ARM_STATE_DISARM.
         */
        public int getArmstate() {
            return armstate;
        }

        /**
         * Accepts any int; nothing checks that it is one of the three ARM_STATE values.
         */
        public void setArmstate(int armstate) {
            this.armstate = armstate;
        }

        /**
         * The hub's recent events; never null.
         */
        public List<EventlistBean> getEventlist() {
            return eventlist;
        }

        /**
         * The hub's Tuya account.
         */
        public static class TuyaBean {

            private String username;

            /**
             * Held as a plain String and returned unchanged by getPasswd; each field of this
             * account has a bare getter and setter with no checks.
             */
            private String passwd;

            private String countrycode;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getPasswd() {
                return passwd;
            }

            public void setPasswd(String passwd) {
                this.passwd = passwd;
            }

            public String getCountrycode() {
                return countrycode;
            }

            public void setCountrycode(String countrycode) {
                this.countrycode = countrycode;
            }
        }

        /**
         * One entry of the hub's event list.
         */
        public static class EventlistBean {

            private String messageid;

            /**
             * The stored field is named cmdtype, but its accessors are getCmdType and setCmdType,
             * so property-based tools may see two different names.
             */
            private String cmdtype;

            /**
             * Stored and returned unchanged by getTime and setTime; nothing here converts it or
             * checks its range.
             */
            private long time;

            private String user;

            private String category;

            private String subcategory;

            private String pluginid;

            private String photo;

            private String cmdname;

            private int result;

            /**
             * Null unless supplied, and which of its fields matter depends on the kind of event.
             */
            private DataBean data;

            public String getUser() {
                return user;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getSubcategory() {
                return subcategory;
            }

            public void setSubcategory(String subcategory) {
                this.subcategory = subcategory;
            }

            public String getPluginid() {
                return pluginid;
            }

            public void setPluginid(String pluginid) {
                this.pluginid = pluginid;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getCmdname() {
                return cmdname;
            }

            public void setCmdname(String cmdname) {
                this.cmdname = cmdname;
            }

            /**
             * 1 done, 2 sending, else failed.
             */
            public int getResult() {
                return result;
            }

            /**
             * Accepts any int; by getResult's rule, every value other than 1 or 2 reads as failed,
             * so 0 or 3 both mean failed.
             */
            public void setResult(int result) {
                this.result = result;
            }

            public DataBean getData() {
                return data;
            }

            public void setData(DataBean data) {
                this.data = data;
            }

            public void setUser(String user) {
                this.user = user;
            }

            public String getMessageid() {
                return messageid;
            }

            public void setMessageid(String messageid) {
                this.messageid = messageid;
            }

            public String getCmdType() {
                return cmdtype;
            }

            public void setCmdType(String cmdType) {
                this.cmdtype = cmdType;
            }

            public long getTime() {
                return time;
            }

            public void setTime(long time) {
                this.time = time;
            }
        }

        /**
         * An event's details: the power state (UP_POWER) or a member's permission change (UPDATE_AUTH).
         */
        public static class DataBean {

            private boolean powerstatus;

            /**
             * newpermission, oldpermission and uid describe a permission change. When they are
             * absent, the ints stay 0, which is none of the 30, 20 or 10 roles, and uid stays
             * null.
             */
            private int newpermission;

            private int oldpermission;

            private String uid;

            public boolean isPowerstatus() {
                return powerstatus;
            }

            public void setPowerstatus(boolean powerstatus) {
                this.powerstatus = powerstatus;
            }

            public int getNewpermission() {
                return newpermission;
            }

            public void setNewpermission(int newpermission) {
                this.newpermission = newpermission;
            }

            public int getOldpermission() {
                return oldpermission;
            }

            public void setOldpermission(int oldpermission) {
                this.oldpermission = oldpermission;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }

        /**
         * One ping of the hub: when it came and how long it took.
         */
        public static class PingBean {

            private long pingduration;

            /**
             * Both ping fields are longs with setters only, so no method in this class reads a
             * ping back.
             */
            private long pingtime;

            public void setPingduration(long pingduration) {
                this.pingduration = pingduration;
            }

            public void setPingtime(long pingtime) {
                this.pingtime = pingtime;
            }
        }
    }
}
