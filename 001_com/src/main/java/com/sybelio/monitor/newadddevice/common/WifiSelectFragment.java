/*
 * Shows a list of nearby Wi-Fi networks, reports the one the user picks to a listener and leaves
 * the screen. initTitle reads the band flags and the current SSID from the arguments and sets up
 * the top bar. initView builds the adapter over a shared list and starts the first scan.
 * refreshWifiList scans on a worker thread, builds a new row list and posts it through
 * WeakHandler, which copies it into the shared list on the handler's thread before the adapter
 * gets the data. Item clicks index into that same list, so it should only change through the
 * handler.
 */
package com.sybelio.monitor.newadddevice.common;

import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.WifiConfigBean;
import com.sybelio.monitor.ui.adpter.WifiSelectAdapter;
import com.sybelio.monitor.ui.views.MyLinearLayoutManager;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.WifiUtil2;
import com.qmuiteam.qmui.util.QMUIViewHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WifiSelectFragment extends BaseFragment
{
	@BindView(R.id.topbar)
	MyTopBar topbar;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	
	private Button refreshBtn;
	private WifiSelectAdapter wifiSelectAdapter;
	private WifiSelectListener wifiSelectListener;
	
	/**
	 * The worker thread reads this when sorting rows; when false, 5 GHz networks go to a separate
	 * block after a separator row.
	 */
	private boolean allow5G;
	private String currentWifi;
	/**
	 * Only consulted when allow5G is true; then 5 GHz rows come after all other scanned rows
	 * instead of being mixed in by signal.
	 */
	private boolean after5G;
	
	private WifiUtil2 wifiUtil2;
	/**
	 * The list the adapter displays. It is cleared and refilled in place rather than replaced, so
	 * the adapter and the click handler keep seeing one instance.
	 */
	private LinkedList<WifiConfigBean> wifiConfigBeanLinkedList;
	private WeakHandler weakHandler;
	
	@Override
	protected void initTitle()
	{
		// Without arguments the flags stay false and currentWifi stays null, so the header row
		// carries a null SSID and every 5 GHz network lands in the unsupported block.
		if (getArguments() != null)
		{
			// 是否支持5G wifi，不支持则5G wifi单独排在最后
			allow5G = getArguments().getBoolean("allow5G");
			// 当前连接上的wifi
			currentWifi = getArguments().getString("currentSSID");
			// 5G排在2.4G后面
			after5G = getArguments().getBoolean("after5G");
		}
		
		topbar.setTitle(R.string.ChangeNetWork);
		
		topbar.addLeftBackImageButton().setOnClickListener(v -> back());
		
		refreshBtn = topbar.addRightTextButton(R.string.refresh, QMUIViewHelper.generateViewId());
		refreshBtn.setTextColor(getRColor(R.color.color_F87));
		refreshBtn.setOnClickListener(v -> {
			// A scan is only started when CommonUtil.isOPen reports true; otherwise a dialog
			// asking for GPS is shown and the current list is left untouched.
			if (!CommonUtil.isOPen(App.context))
			{
				DebugUtils.debug("用户没有开启GPS");
				CommonUtil.openGPS_Dialog(mActivity, getString(R.string.GetWifiListFailPleaseOpenGPS));
			}
			else
				refreshWifiList();
		});
	}
	
	@Override
	protected void initView(View v)
	{
		super.initView(v);
		
		wifiUtil2 = WifiUtil2.getInstance(mActivity);
		
		// The handler is created here, so it delivers results on the thread that runs initView. It
		// must exist before refreshWifiList runs, because the worker thread posts to it.
		weakHandler = new WeakHandler(this);
		
		wifiConfigBeanLinkedList = new LinkedList<>();
		
		wifiSelectAdapter = new WifiSelectAdapter(wifiConfigBeanLinkedList);
		recyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
		recyclerView.setAdapter(wifiSelectAdapter);
		
		// position is used directly as an index into wifiConfigBeanLinkedList, which holds because
		// the adapter was built over that list; an out-of-range position is caught and only
		// printed. Only taps on rl_parent count, and with no listener set the tap just goes back.
		wifiSelectAdapter.setOnItemChildClickListener((adapter, view, position) -> {
			try
			{
				WifiConfigBean wifiConfigBean = wifiConfigBeanLinkedList.get(position);
				if (view.getId() == R.id.rl_parent)
				{
					DebugUtils.debug("选择了wifi:" + wifiConfigBean.ssid);
					
					if (wifiSelectListener != null)
					{
						wifiSelectListener.selectWifi(wifiConfigBean.ssid, wifiConfigBean.freq);
					}
					
					back();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		});
		
		// Starts the first scan without the GPS check that the refresh button performs.
		refreshWifiList();
	}
	
	private void notifySetNewData()
	{
		// Called from the handler after the shared list has been refilled, so the loading
		// indicator started by refreshWifiList closes together with the update.
		dismissLoading();
		
		wifiSelectAdapter.setNewData(wifiConfigBeanLinkedList);
	}
	
	/**
	 * Rebuilds the list off the main thread in this order: type 0 current SSID, type 1, sorted
	 * macList, sorted later5GList, then a type 3 separator with type 4 rows only when allow5G is
	 * false, and finally the type 5 footer.
	 */
	private void refreshWifiList()
	{
		showLoading(getString(R.string.ScanNearWifiIng));
		
		new Thread(() -> {
			try
			{
				DebugUtils.debug("开始扫描WIFI");
				
				// Results are read after a fixed two-second wait rather than on a completion
				// callback, so a slow scan yields whatever getWifiList returns at that moment.
				wifiUtil2.startScan();
				// 等待扫描结果
				Thread.sleep(2000);
				
				// A fresh list is built here so repeated refreshes do not stack old rows on top of
				// new ones; the adapter's list is only replaced on the main thread.
				LinkedList<WifiConfigBean> wifiConfigBeanLinkedList = new LinkedList<>();
				
				DebugUtils.debug("解析WIFI扫描结果");
				List<ScanResult> scanResults = wifiUtil2.getWifiList();
				
				{
					// Header 0 当前连接好的wifi名
					WifiConfigBean wifiConfigBean = new WifiConfigBean();
					wifiConfigBean.itemType = 0;
					wifiConfigBean.ssid = currentWifi;
					wifiConfigBeanLinkedList.add(wifiConfigBean);
				}
				
				WifiConfigBean wifiConfigBean = new WifiConfigBean();
				wifiConfigBean.itemType = 1;
				wifiConfigBeanLinkedList.add(wifiConfigBean);
				
				List<WifiConfigBean> macList = new ArrayList<>();
				// 5G排在2.4G之后
				List<WifiConfigBean> later5GList = new ArrayList<>();
				// 5G隐藏排在最后
				List<WifiConfigBean> unsupported5GList = new ArrayList<>();
				
				for (int i = 0; i < scanResults.size(); i++)
				{
					ScanResult scanResult = scanResults.get(i);
					
					// Rows with a null or empty SSID, and SSIDs starting with "camera_", are
					// skipped and never shown.
					if (scanResult.SSID == null || TextUtils.isEmpty(scanResult.SSID) || scanResult.SSID.startsWith("camera_"))
					{
						continue;
					}
					
					int signalStrengthPercent = wifiUtil2.getSigLevel(scanResult.level);
					
					boolean is5GHz = wifiUtil2.is5GHzWifi(scanResult.frequency);
					
					// 是5G的freq && 机器不支持5G配网
					if (is5GHz && !allow5G)
					{
						WifiConfigBean wifiConfigBeanCreate = new WifiConfigBean();
						wifiConfigBeanCreate.itemType = 4;
						wifiConfigBeanCreate.ssid = scanResult.SSID;
						wifiConfigBeanCreate.signalStrength = signalStrengthPercent;
						wifiConfigBeanCreate.freq = scanResult.frequency;
						// 5GHz 在最后
						unsupported5GList.add(wifiConfigBeanCreate);
					}
					// 是5G的freq && 机器支持5G连接 && 机器要求2.4G在5G前面
					else if (is5GHz && after5G)
					{
						WifiConfigBean wifiConfigBeanCreate = new WifiConfigBean();
						wifiConfigBeanCreate.itemType = 2;
						wifiConfigBeanCreate.ssid = scanResult.SSID;
						wifiConfigBeanCreate.signalStrength = signalStrengthPercent;
						wifiConfigBeanCreate.freq = scanResult.frequency;
						later5GList.add(wifiConfigBeanCreate);
					}
					// 其余排在前面
					else
					{
						WifiConfigBean wifiConfigBeanCreate = new WifiConfigBean();
						wifiConfigBeanCreate.itemType = 2;
						wifiConfigBeanCreate.ssid = scanResult.SSID;
						wifiConfigBeanCreate.signalStrength = signalStrengthPercent;
						wifiConfigBeanCreate.freq = scanResult.frequency;
						macList.add(wifiConfigBeanCreate);
					}
				}
				
				// 排序 将得到的所有wifi 扫描结果按照信号强度排序(大->小)
				Collections.sort(macList, (lhs, rhs) -> (rhs.signalStrength - lhs.signalStrength));
				wifiConfigBeanLinkedList.addAll(macList);
				
				// 支持5G连接的排在2.4G下面，按照信号强度排序(大->小)
				Collections.sort(later5GList, (lhs, rhs) -> (rhs.signalStrength - lhs.signalStrength));
				wifiConfigBeanLinkedList.addAll(later5GList);
				
				// 如果机器不支持5G，则5G列表统一放在最后
				if (!allow5G)
				{
					// 5G列表前的分隔项
					wifiConfigBean = new WifiConfigBean();
					wifiConfigBean.itemType = 3;
					wifiConfigBeanLinkedList.add(wifiConfigBean);
					
					// 按照信号强度排序(大->小)
					Collections.sort(unsupported5GList, (lhs, rhs) -> (rhs.signalStrength - lhs.signalStrength));
					wifiConfigBeanLinkedList.addAll(unsupported5GList);
				}
				
				// 最后一个footer
				wifiConfigBean = new WifiConfigBean();
				wifiConfigBean.itemType = 5;
				wifiConfigBeanLinkedList.add(wifiConfigBean);
				
				// what 0 is the only code WeakHandler acts on; obj carries the newly built list,
				// which the worker thread does not touch after posting.
				weakHandler.obtainMessage(0, wifiConfigBeanLinkedList).sendToTarget();
				
			} catch (InterruptedException e) {
				// An interrupt during the sleep is rethrown on the worker thread, and in that case
				// no message is posted.
				throw new RuntimeException(e);
			}
		}).start();
	}
	
	@Override
	protected int getContentLayout()
	{
		return R.layout.wifi_select_layout;
	}
	
	public void setWifiSelectListener(WifiSelectListener wifiSelectListener)
	{
		this.wifiSelectListener = wifiSelectListener;
	}
	
	/**
	 * Holds the fragment only weakly, so a result that arrives after the fragment is gone is
	 * dropped instead of keeping the fragment alive.
	 */
	private static class WeakHandler extends Handler
	{
		private WeakReference<BaseFragment> mWeakReference;
		
		public WeakHandler(WifiSelectFragment fragment)
		{
			mWeakReference = new WeakReference<>(fragment);
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			WifiSelectFragment theFragment = (WifiSelectFragment) mWeakReference.get();
			
			if (theFragment == null)
			{
				return;
			}
			
			if (msg == null)
			{
				return;
			}
			
			if (msg.what == 0)
			{
				// Refilling the existing list instead of adopting msg.obj keeps the instance that
				// the adapter and the click handler already use; cleanTopBottom runs before the
				// adapter is handed the data.
				theFragment.wifiConfigBeanLinkedList.clear();
				theFragment.wifiConfigBeanLinkedList.addAll((List<WifiConfigBean>) msg.obj);
				theFragment.wifiSelectAdapter.cleanTopBottom();
				theFragment.notifySetNewData();
			}
		}
	}
}
