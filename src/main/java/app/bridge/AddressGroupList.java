/*
 * Keeps one untyped value, an int and a flag, and each group of methods reads them in its own
 * role. The add methods and ensureCapacity treat addresses as an Object array filled up to index.
 * reset, currentAddress, advance, hasCurrent and contains treat it as a list of AddressEntry, with
 * index as a cursor. summary reads it as a version name with index as the version code, which is
 * how BuildInfo fills them, and release and flush treat it as a view. A cast to the wrong role
 * throws ClassCastException, so an instance serves one role only, while the static helpers use no
 * instance state.
 */
package app.bridge;

import android.content.Context;
import android.os.Build;

import androidx.appcompat.widget.ActionBarContextView;

import java.net.Inet4Address;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.tasks4.AddressEntry;

import appdata.Log2;

import arrays.Elements;

import common.Checks;

import errors.Failures;

import groups.LabelCount;

import listeners.Sortable;

import session.SessionUtils;

import text.StringUtils;

import androidx.appcompat.app.AppCompatDelegate;

import ui.WebViewHolder;

import ui.bridge.AddressBundle;
import ui.bridge.FrozenMap;

import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;

public final class AddressGroupList implements Sortable {

    /**
     * Its runtime type depends on the role: an Object[] array, a List of AddressEntry, a String
     * version name, or an ActionBarContextView.
     */
    public Object addresses;
    /**
     * Count of stored elements, cursor position in the list, or version code, depending on the
     * role.
     */
    public int index;

    /**
     * Set by markSorted. In the array role it forces the next ensureCapacity to copy, in reset it
     * selects family interleaving, and in BuildInfo.INFO it holds whether the process is 64-bit.
     */
    public boolean sorted;

    /**
     * Starts in the array role with room for four elements.
     */
    public AddressGroupList() {
        SessionUtils.checkCapacity(4, "initialCapacity");
        addresses = new Object[4];
        index = 0;
    }

    /**
     * Leaves addresses null, index 0 and sorted false for a caller such as BuildInfo to fill in.
     */
    public AddressGroupList(int variant) {
    }

    /**
     * Returns oldCapacity when it already fits; otherwise about one and a half times plus one, or
     * the smallest power of two not below minCapacity if that is still short. Old 4 and min 5 give
     * 4 + 2 + 1 = 7; old 4 and min 20 give 7, which is too small, so highestOneBit(19) = 16 is
     * doubled to 32.
     */
    public static int grow(int oldCapacity, int minCapacity) {
        // A negative minCapacity means index + count overflowed int.
        if (minCapacity < 0) {
            Failures.fail("cannot store more than Integer.MAX_VALUE elements");
            return 0;
        }
        if (minCapacity <= oldCapacity) {
            return oldCapacity;
        }

        int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (newCapacity < minCapacity) {
            newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
        }
        // A result that overflowed is clamped to Integer.MAX_VALUE.
        return newCapacity < 0 ? Integer.MAX_VALUE : newCapacity;
    }

    @Override
    public void markSorted() {
        sorted = true;
    }

    @Override
    public void release() {
        ((ActionBarContextView) addresses).setVisibility(android.view.View.VISIBLE);
        // Clearing sorted lets the next flush apply index to the view again.
        sorted = false;
    }

    @Override
    public void flush() {
        // While sorted is set, flush leaves the view unchanged.
        if (sorted) {
            return;
        }

        ActionBarContextView list = (ActionBarContextView) addresses;
        list.setVisibility(index);
    }

    public void add(Object o) {
        // A null is rejected before any growth, so a failed add leaves the array and index as they
        // were.
        Objects.requireNonNull(o);
        ensureCapacity(1);
        ((Object[]) addresses)[index++] = o;
    }

    public void addAll(Object... elements) {
        int length = elements.length;
        Elements.checkElementsNotNull(length, elements);
        // The array grows once for the whole batch, and then a single arraycopy appends it at
        // index.
        ensureCapacity(length);
        System.arraycopy(elements, 0, (Object[]) addresses, index, length);
        index += length;
    }

    // Copies the backing array when it is too small or still shared.
    public void ensureCapacity(int count) {
        Object[] current = (Object[]) addresses;
        // grow returns current.length when index + count already fits, so the copy below happens
        // only for growth or while sorted is set.
        int capacity = grow(current.length, index + count);
        if (capacity <= current.length && !sorted) {
            return;
        }
        addresses = Arrays.copyOf((Object[]) addresses, capacity);
        // The fresh array belongs to this list alone, so later adds write in place until
        // markSorted is called again.
        sorted = false;
    }

    public String summary() {
        // A version code of 0 gives an empty summary.
        if (index == 0) {
            return "";
        }
        String versionName = (String) addresses;
        // Name N with code 1234 gives N(123), because index / 10 is integer division.
        String outline = versionName + "(" + index / 10 + ")";
        try {
            Context context = MyApplication.getAppContext();
            boolean is64Bit = BuildInfo.INFO.sorted;
            int targetVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
            // Stays 56 unless the main activity holds a WebViewHolder, whose toString then
            // replaces it.
            String viewInfo = Integer.toString(56);
            MainActivity mainActivity = MyApplication.mainActivity;
            if (mainActivity != null) {
                WebViewHolder viewHolder = mainActivity.webView;
                if (viewHolder != null) {
                    viewInfo = viewHolder.toString();
                }
            }
            String is32Or64 = is64Bit ? "64bit" : "32bit";
            return outline + " " + viewInfo + " " + is32Or64 + " sdk(os:" + Build.VERSION.SDK_INT + " min:23, target:" + targetVersion + ")";
        } catch (Exception e) {
            e.printStackTrace();
            return outline;
        }
    }

    public static String describe() {
        // Builds the SDK level followed by the release name in parentheses.
        return StringUtils.appendAndBuild(new StringBuilder("Android SDK: ").append(Build.VERSION.SDK_INT).append(" ("),
                Build.VERSION.RELEASE, ")");
    }

    public SocketAddress currentAddress() {
        SocketAddress result;
        // Without a current entry the result is null and a warning is logged.
        if (hasCurrent()) {
            List<AddressEntry> addressList = (List<AddressEntry>) addresses;
            result = (SocketAddress) ((AddressEntry) addressList.get(index)).address;
        } else {
            result = null;
            Log2.warn("Index is past the end of the address group list");
        }
        return result;
    }

    public boolean advance() {
        boolean result;
        if (hasCurrent()) {
            // The cursor moves only while it points at an entry, so repeated calls at the end
            // leave it at the list size.
            index++;
            result = hasCurrent();
        } else {
            result = false;
        }
        return result;
    }

    public boolean hasCurrent() {
        return index < ((List) addresses).size();
    }

    // Moves the index to the matching address when found.
    public boolean contains(SocketAddress target) {
        Checks.checkNotNull(target, "needle");

        // Returns at the first entry whose address equals target; on a miss, index stays where it
        // was.
        for (int i = 0; i < ((List) addresses).size(); i++) {
            if (((AddressEntry) ((List) addresses).get(i)).address.equals(target)) {
                index = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the list from every group's addresses, each paired with its group's attributes, and
     * rewinds the cursor to 0.
     */
    public void reset(LabelCount groups) {
        Checks.checkNotNull(groups, "newGroups");
        int cnt = groups.count;
        List<AddressEntry> addressList;
        // With sorted set, the addresses are split by family and interleaved, with the family of
        // the first address leading. v6a, v4a, v4b gives v6a, v4a, v4b; v4a, v4b, v6a gives v4a,
        // v6a, v4b.
        if (sorted) {
            ArrayList<AddressEntry> v4Addrs = new ArrayList<>();
            ArrayList<AddressEntry> v6Addrs = new ArrayList<>();
            // Set by the first address seen: its family goes first.
            Boolean preferV6 = null;

            for (int gi = 0; gi < cnt; gi++) {
                AddressBundle group = (AddressBundle) groups.get(gi);
                FrozenMap attrs = group.attributes;
                List<SocketAddress> groupAddrs = group.addresses;
                for (int ai = 0; ai < groupAddrs.size(); ai++) {
                    SocketAddress addr = groupAddrs.get(ai);
                    // Anything that is not an IPv4 socket address, including addresses that are
                    // not InetSocketAddress, goes to the v6 list.
                    if (addr instanceof InetSocketAddress && ((InetSocketAddress) addr).getAddress() instanceof Inet4Address) {
                        if (preferV6 == null) {
                            preferV6 = false;
                        }
                        v4Addrs.add(new AddressEntry(addr, attrs));
                    } else {
                        if (preferV6 == null) {
                            preferV6 = true;
                        }
                        v6Addrs.add(new AddressEntry(addr, attrs));
                    }
                }
            }

            // With no addresses, preferV6 stays null and both lists are empty, so the result is an
            // empty list.
            if (preferV6 != null && preferV6) {
                addressList = interleave(v6Addrs, v4Addrs);
            } else {
                addressList = interleave(v4Addrs, v6Addrs);
            }
        } else {
            // Unsorted, the entries keep the group order and the order within each group.
            addressList = new ArrayList<>();
            for (int gi = 0; gi < cnt; gi++) {
                AddressBundle group = (AddressBundle) groups.get(gi);
                List<SocketAddress> groupAddrs = group.addresses;
                for (int ai = 0; ai < groupAddrs.size(); ai++) {
                    SocketAddress address = groupAddrs.get(ai);
                    FrozenMap attrs = group.attributes;
                    addressList.add(new AddressEntry(address, attrs));
                }
            }
        }

        addresses = (addressList);
        index = 0;
    }

    // Alternates the entries of both lists, starting with the first list.
    public static List<AddressEntry> interleave(ArrayList<AddressEntry> list1, ArrayList<AddressEntry> list2) {
        // When one side is empty, the other list object itself is returned rather than a copy.
        if (list1.isEmpty()) {
            return list2;
        } else if (list2.isEmpty()) {
            return list1;
        }

        List<AddressEntry> result = new ArrayList<>(list1.size() + list2.size());
        // The loop runs to the longer size; [a, b, c] and [x] give [a, x, b, c].
        for (int i = 0; i < Math.max(list1.size(), list2.size()); i++) {
            if (i < list1.size()) {
                result.add(list1.get(i));
            }
            if (i < list2.size()) {
                result.add(list2.get(i));
            }
        }
        return result;
    }

    public static boolean isDarkMode(MainActivity mainActivity) {
        boolean darkMode;
        try {
            // 1 and 2 are AppCompatDelegate's MODE_NIGHT_NO and MODE_NIGHT_YES.
            switch (AppCompatDelegate.getDefaultNightMode()) {
                case 1: {
                    darkMode = false;
                    break;
                }
                case 2: {
                    darkMode = true;
                    break;
                }
                default: {
                    // Follow the system night mode.
                    int uiMode = mainActivity.getResources().getConfiguration().uiMode;
                    // 0x30 masks the night bits of Configuration.uiMode, and 32 is
                    // UI_MODE_NIGHT_YES.
                    darkMode = (uiMode & 0x30) == 32;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure, including a null activity in the default branch, reports light mode.
            darkMode = false;
        }
        return darkMode;
    }
}
