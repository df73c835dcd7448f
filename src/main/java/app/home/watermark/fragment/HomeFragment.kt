/*
 * Builds a fixed catalog of 73 watermark templates in seven categories when the fragment is
 * constructed. It shows the category titles in a horizontal list and the selected category's
 * templates in a three-column grid below. The categories' isSelect flags are the shared state.
 * They decide which title is highlighted and which list fills the grid, and onTitleClick keeps
 * exactly one of them true. Tapping a template opens the camera screen with that WatermarkMode,
 * and the settings icon and the underlined text link each open another screen, with clicks
 * throttled. initView reads views through requireView, so it can only run once the layout exists.
 */
package app.home.watermark.fragment

import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvitra.camera.watermark.R
import com.camera.app.activity.ComicCameraActivity
import com.app.ui.feedback.SettingsActivity
import com.isufjrkg.akdnsrg.wadsjdng.WebViewActivity
import com.jakewharton.rxbinding.view.RxView
import com.mvnmgfe.flsejklrg.WaterMarkCategory
import com.mvnmgfe.flsejklrg.WatermarkMode
import common.preferences.CityPreferences
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.internals.AnkoInternals
import rx.schedulers.Schedulers
import app.home.watermark.base.BaseFragment
import app.location.adapter.WatermarkModeProvider
import app.location.adapter.WaterMarkCategoryProvider
import app.permission.runWithActivity
import app.recycler.item.item.item.BaseItemProvider

class HomeFragment : BaseFragment() {

    /**
     * Tab order follows the order of the add calls at the end of init. Only the first category is
     * constructed with isSelect true, so it is the one initView shows at start.
     */
    val categories = mutableListOf<WaterMarkCategory>()
    /**
     * Both adapters stay null until initView creates them. The click handlers that dereference
     * them are only attached after they are assigned.
     */
    var titleAdapter: WaterMarkCategoryProvider? = null
    var watermarkAdapter: WatermarkModeProvider? = null

    /**
     * Runs at construction, before any view exists, so the catalog is complete by the time
     * initView hands it to the adapters. Ids run consecutively across categories: 1–18, 19–24,
     * 25–39, 40–48, 49–55, 56–64 and 65–73. Every entry is built with false as its second
     * argument.
     */
    init {
        val commonMarks = mutableListOf<WatermarkMode>()
        commonMarks.add(
            WatermarkMode(
                1,
                false,
                "好物种草",
                R.mipmap.hpzc
            )
        )
        commonMarks.add(
            WatermarkMode(
                2,
                false,
                "春意盎然",
                R.mipmap.cyar
            )
        )
        commonMarks.add(
            WatermarkMode(
                3,
                false,
                "客服小兔",
                R.mipmap.kfxt
            )
        )
        commonMarks.add(
            WatermarkMode(
                4,
                false,
                "文档记录",
                R.mipmap.wjjl
            )
        )
        commonMarks.add(
            WatermarkMode(
                5,
                false,
                "工作打卡",
                R.mipmap.gzdk
            )
        )
        commonMarks.add(
            WatermarkMode(
                6,
                false,
                "小猫信封",
                R.mipmap.xmxf
            )
        )
        commonMarks.add(
            WatermarkMode(
                7,
                false,
                "元气满满",
                R.mipmap.yqmm
            )
        )
        commonMarks.add(
            WatermarkMode(
                8,
                false,
                "蓝色面板",
                R.mipmap.lsmb
            )
        )
        commonMarks.add(
            WatermarkMode(
                9,
                false,
                "未来可期",
                R.mipmap.wlkq
            )
        )
        commonMarks.add(WatermarkMode(10, false, "枫叶满地", R.mipmap.fymd))
        commonMarks.add(WatermarkMode(11, false, "世界环境日", R.mipmap.hjr))
        commonMarks.add(WatermarkMode(12, false, "科技风", R.mipmap.kjf))
        commonMarks.add(WatermarkMode(13, false, "黄色树叶", R.mipmap.hssy))
        commonMarks.add(WatermarkMode(14, false, "萌萌哒", R.mipmap.mmd))
        commonMarks.add(WatermarkMode(15, false, "读书日", R.mipmap.dsr))
        commonMarks.add(WatermarkMode(16, false, "嗨起来", R.mipmap.hql))
        commonMarks.add(WatermarkMode(17, false, "粉色大眼框", R.mipmap.fskyk))
        commonMarks.add(WatermarkMode(18, false, "可爱彩虹框", R.mipmap.kaaihk))


        // This is the only category created with true, so it starts as the single selected one.
        val commonCategory = WaterMarkCategory(
            "通用",
            true, commonMarks
        )

        val engineeringMarks = mutableListOf<WatermarkMode>()
        // Ids 19 and 22 carry the same title, and so do ids 29 and 38 further down, so only the id
        // and drawable tell those entries apart.
        engineeringMarks.add(WatermarkMode(19, false, "工程水印", R.mipmap.zj))
        engineeringMarks.add(WatermarkMode(20, false, "工程记录", R.mipmap.gcjl))
        engineeringMarks.add(WatermarkMode(21, false, "现场拍照", R.mipmap.xcpz))
        engineeringMarks.add(WatermarkMode(22, false, "工程水印", R.mipmap.sgz))
        engineeringMarks.add(WatermarkMode(23, false, "建筑工程", R.mipmap.zaj))
        engineeringMarks.add(WatermarkMode(24, false, "施工中", R.mipmap.jzg))

        val engineeringCategory = WaterMarkCategory(
            "工程记录",
            false, engineeringMarks
        )

        val holidayMarks = mutableListOf<WatermarkMode>()
        holidayMarks.add(WatermarkMode(25, false, "北极考察", R.mipmap.bjkc))
        holidayMarks.add(WatermarkMode(26, false, "新春开门红", R.mipmap.xckmh))
        holidayMarks.add(WatermarkMode(27, false, "3·8妇女节", R.mipmap.fn))
        holidayMarks.add(WatermarkMode(28, false, "端午安康", R.mipmap.dwak))
        holidayMarks.add(WatermarkMode(29, false, "生日快乐", R.mipmap.srkl))
        holidayMarks.add(WatermarkMode(30, false, "新年快乐", R.mipmap.xnkl))
        holidayMarks.add(WatermarkMode(31, false, "粽享端午", R.mipmap.zhdw))
        holidayMarks.add(WatermarkMode(32, false, "月满中秋", R.mipmap.ymzq))
        holidayMarks.add(WatermarkMode(33, false, "欢度国庆", R.mipmap.hdgq))
        holidayMarks.add(WatermarkMode(34, false, "爱在七夕", R.mipmap.azqx))
        holidayMarks.add(WatermarkMode(35, false, "万圣狂欢", R.mipmap.wskh))
        holidayMarks.add(WatermarkMode(36, false, "一起过圣诞", R.mipmap.yqgsd))
        holidayMarks.add(WatermarkMode(37, false, "中秋佳节", R.mipmap.zqjj))
        holidayMarks.add(WatermarkMode(38, false, "生日快乐", R.mipmap.srkl1))
        holidayMarks.add(WatermarkMode(39, false, "喜闹元宵", R.mipmap.xnyx))
        val holidayCategory = WaterMarkCategory(
            "节日祝福",
            false, holidayMarks
        )

        val clockMarks = mutableListOf<WatermarkMode>()
        clockMarks.add(WatermarkMode(40, false, "考勤打卡1", R.mipmap.kqdk1))
        clockMarks.add(WatermarkMode(41, false, "上班打卡", R.mipmap.sbdk))
        clockMarks.add(WatermarkMode(42, false, "下班打卡", R.mipmap.xbdk))
        clockMarks.add(WatermarkMode(43, false, "考勤打卡2", R.mipmap.kqdk2))
        clockMarks.add(WatermarkMode(44, false, "考勤打卡3", R.mipmap.kqdk3))
        clockMarks.add(WatermarkMode(45, false, "考勤打卡4", R.mipmap.kqdk4))
        clockMarks.add(WatermarkMode(46, false, "时钟打卡", R.mipmap.sjdk))
        clockMarks.add(WatermarkMode(47, false, "考勤打卡5", R.mipmap.kqdk5))
        clockMarks.add(WatermarkMode(48, false, "外勤打卡", R.mipmap.wqdk))
        val clockCategory = WaterMarkCategory(
            "考勤打卡",
            false, clockMarks
        )

        val propertyMarks = mutableListOf<WatermarkMode>()
        propertyMarks.add(WatermarkMode(49, false, "物业水印", R.mipmap.rz))
        propertyMarks.add(WatermarkMode(50, false, "物业执勤", R.mipmap.wyzq))
        propertyMarks.add(WatermarkMode(51, false, "环卫记录", R.mipmap.hwjl))
        propertyMarks.add(WatermarkMode(52, false, "智慧环卫", R.mipmap.zhhw))
        propertyMarks.add(WatermarkMode(53, false, "垃圾分类", R.mipmap.ljfl))
        propertyMarks.add(WatermarkMode(54, false, "安心守护", R.mipmap.axsh))
        propertyMarks.add(WatermarkMode(55, false, "家政服务", R.mipmap.sjfw))
        val propertyCategory = WaterMarkCategory(
            "物业管理",
            false, propertyMarks
        )
        val fourSeasonMarks = mutableListOf<WatermarkMode>()
        fourSeasonMarks.add(WatermarkMode(56, false, "浪漫樱花林", R.mipmap.lmyhl))
        fourSeasonMarks.add(WatermarkMode(57, false, "春暖花开", R.mipmap.chhkai))
        fourSeasonMarks.add(WatermarkMode(58, false, "秋收农忙", R.mipmap.qsnm))
        fourSeasonMarks.add(WatermarkMode(59, false, "梦幻小屋", R.mipmap.mhxw))
        fourSeasonMarks.add(WatermarkMode(60, false, "春日踏青", R.mipmap.crtq))
        fourSeasonMarks.add(WatermarkMode(61, false, "冬日物语", R.mipmap.drwy))
        fourSeasonMarks.add(WatermarkMode(62, false, "夏日狂欢", R.mipmap.xrkh))
        fourSeasonMarks.add(WatermarkMode(63, false, "夏日清理", R.mipmap.xrql))
        fourSeasonMarks.add(WatermarkMode(64, false, "拥抱春天", R.mipmap.ybcs))
        val fourSeasonCategory = WaterMarkCategory(
            "季节",
            false, fourSeasonMarks
        )
        val tasteMarks = mutableListOf<WatermarkMode>()
        tasteMarks.add(WatermarkMode(65, false, "店长推荐", R.mipmap.szpc))
        tasteMarks.add(WatermarkMode(66, false, "吃货达人", R.mipmap.chappk))
        tasteMarks.add(WatermarkMode(67, false, "美味汉堡", R.mipmap.mwhb))
        tasteMarks.add(WatermarkMode(68, false, "有滋有味", R.mipmap.yzyw))
        tasteMarks.add(WatermarkMode(69, false, "无美味不贪吃", R.mipmap.wmwbtc))
        tasteMarks.add(WatermarkMode(70, false, "贪吃小鬼", R.mipmap.tcxg))
        tasteMarks.add(WatermarkMode(71, false, "敲好吃", R.mipmap.qhc))
        tasteMarks.add(WatermarkMode(72, false, "味你而来", R.mipmap.nwnl))
        tasteMarks.add(WatermarkMode(73, false, "今日推荐", R.mipmap.jrtj))
        val tasteCategory = WaterMarkCategory(
            "餐饮",
            false, tasteMarks
        )
        // Adding commonCategory first puts it at index 0 of the title list, where its true flag
        // marks it selected.
        categories.add(commonCategory)
        categories.add(engineeringCategory)
        categories.add(holidayCategory)
        categories.add(clockCategory)
        categories.add(propertyCategory)
        categories.add(fourSeasonCategory)
        categories.add(tasteCategory)
    }

    /**
     * Switches the visible category. It clears every flag and sets the tapped one, so exactly one
     * stays selected, then redraws all titles and refills the grid with that category's marks. For
     * example, tapping position 3 loads ids 40–48, nine entries in three rows of three. The grid
     * is scrolled to the top, because otherwise it would keep the offset from the previous
     * category.
     */
    private fun onTitleClick(adapter: BaseItemProvider, view: View, position: Int) {
        val list = adapter.data as MutableList<WaterMarkCategory>
        // Tapping the already selected title returns early, skipping the redraw, the reload and
        // the scroll reset.
        if (list.get(position).isSelect) return
        list.forEach { it.isSelect = false }
        list.get(position).isSelect = true
        adapter.notifyDataSetChanged()
        watermarkAdapter?.setData(list.get(position).waterMarks)
        val rcv = requireView().findViewById<RecyclerView>(R.id.rcv_water_mark)
        rcv.scrollToPosition(0)
    }

    /**
     * Position indexes the list currently shown in the grid, so it is read from watermarkAdapter
     * rather than from the passed adapter. That list is whatever the last setData call supplied.
     */
    private fun onWaterMarkClick(adapter: BaseItemProvider, view: View, position: Int) {
        val data: List<*> = watermarkAdapter!!.data
        val markMode = data[position] as WatermarkMode
        // Anko turns each pair into an intent extra, so the camera screen receives the chosen
        // template under the key "markMode".
        AnkoInternals.internalStartActivity(
            requireActivity(),
            ComicCameraActivity::class.java,
            arrayOf(Pair("markMode", markMode))
        )
    }

    /**
     * The ad container is made visible again on every resume, not just the first.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<View>(R.id.fl_ad_1_home).visibility = View.VISIBLE
    }

    /**
     * Wires both lists, their click callbacks and the two throttled link clicks. It also writes
     * true to the "isFirst1" preference on each call.
     */
    override fun initView() {
        CityPreferences.putBoolean("isFirst1", true)
        // Category titles scroll sideways in a single row.
        requireView().findViewById<RecyclerView>(R.id.rcv_sub)!!.layoutManager = LinearLayoutManager(
            requireContext(), RecyclerView.HORIZONTAL,
            false
        )
        titleAdapter = WaterMarkCategoryProvider()
        requireView().findViewById<RecyclerView>(R.id.rcv_sub)!!.adapter = titleAdapter
        titleAdapter?.setData(categories)

        // The a@ label is not used by any return; the lambda only forwards to onTitleClick.
        titleAdapter?.onItemClick = a@{ adapter, view, position ->
            onTitleClick(adapter = adapter, view = view, position = position)
        }

        // Three columns filling downward, so the 18 general marks take six rows.
        requireView().findViewById<RecyclerView>(R.id.rcv_water_mark)!!.layoutManager =
            GridLayoutManager(requireContext(), 3,
                RecyclerView.VERTICAL, false)
        watermarkAdapter = WatermarkModeProvider()
        requireView().findViewById<RecyclerView>(R.id.rcv_water_mark)!!.adapter = watermarkAdapter
        // Picks the flagged category, which at start is the first one with 18 marks. If no
        // category were flagged, firstOrNull would yield null and null would be passed to setData.
        watermarkAdapter?.setData(categories.firstOrNull { it.isSelect }?.waterMarks)
        watermarkAdapter?.onItemClick = a@{ adapter, view, position ->
            onWaterMarkClick(adapter = adapter, view = view, position = position)
        }

        // Clicks are throttled to one per two seconds
        RxView.clicks(requireView().findViewById<ImageView>(R.id.iv_home_setting))
            .throttleFirst(2, TimeUnit.SECONDS, Schedulers.computation()).subscribe {
                // Opens settings with an empty extras array.
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    SettingsActivity::class.java,
                    arrayOf<Pair<String, Any?>>()
                )
            }
        // Plain assignment replaces the paint's whole flag set with the underline bit, rather than
        // adding it to the existing flags.
        requireView().findViewById<TextView>(R.id.tv_beian).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Uses the same two-second throttle as the settings icon, so rapid taps open the web page
        // only once.
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_beian))
            .throttleFirst(2, TimeUnit.SECONDS, Schedulers.computation()).subscribe {
                requireActivity().runWithActivity {
                    val context = requireContext()
                    // The web screen receives a url, a title and a type of 0 as extras. The
                    // explicit class is set on the intent before it is started.
                    val intent = Intent()
                    intent.putExtra("url", "https://beian.miit.gov.cn/#/Integrated/recordQuery")
                    intent.putExtra("title", "备案")
                    intent.putExtra("type", 0)
                    intent.setClass(context, WebViewActivity::class.java)
                    context.startActivity(intent)
                }
            }
    }

    /**
     * This layout must contain every view id that initView and onResume look up; otherwise
     * findViewById returns null and the !! and lateinit-style accesses fail.
     */
    override fun getLayoutId(): Int {
        return R.layout.ui_home_fragment
    }

    /**
     * Left empty; all listeners are attached inside initView instead.
     */
    override fun initListener() {
    }
}
