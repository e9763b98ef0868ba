package com.ixvotor.core.renewal.widget

import link.ExternalLinkHandler
import listener.SingleClickListener
import com.ixvotor.ixvotor.R
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ServerMaintenanceLayoutBinding
import com.ixvotor.core.activity.BaseActivity
import com.ixvotor.core.activity.BaseActivity2
import com.ixvotor.core.activity.mylibrary.LibraryACT
import com.ixvotor.core.application.MBApplication
import com.ixvotor.core.type.ServerMaintenanceType
import com.ixvotor.core.util.IxvoTorUtil

/**
 * ServerMaintenanceView Class
 *
 * 서버 점검 화면을 구성하는 클래스
 *
 */
class ServerMaintenanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val inflater : LayoutInflater

    // 기본 binding
    private val binding by lazy {  ServerMaintenanceLayoutBinding.inflate(inflater,this,true)}

    // 서버 실패화면을 호출할 액티비티
    private val activity : Activity

    // 분야별 화면 여부
    private var gnbPage : Boolean = false

    // gnb 분야별 화면의 책제목 size만큼 margin_top을 적용하기 위한 개수
    private val topMarginPx : Int

    // 계획 점검 아이콘 변화를 위한 변수들
    private val smIconWidth :Int
    private val smIconHeight :Int

    // 긴급 점검 아이콘 변화를 위한 변수들
    private val omIconSize :Int

    // 계획 점검 및 긴급 점검에 따른 Layout 내부 String 값들
    private val titleFormat : String
    private val contactEmail :String
    private val contactFormat : String
    private val contactSpannable : SpannableString

    init {
        // The context must be an Activity. The library button also casts it to BaseActivity for
        // toasts.
        this.activity = context as Activity
        this.inflater = LayoutInflater.from(context)
        // The top offset on the genre page is the navigation height plus the submenu height.
        this.topMarginPx  = IxvoTorUtil.getPixelFromDimensXml(context, R.dimen.navigation_height) + IxvoTorUtil.getPixelFromDimensXml(context, R.dimen.gnb_main_submenu_height)
        this.smIconWidth = IxvoTorUtil.getPixelFromDimensXml(context,R.dimen.maintenance_layout_sm_icon_width)
        this.smIconHeight = IxvoTorUtil.getPixelFromDimensXml(context,R.dimen.maintenance_layout_sm_icon_height)
        this.omIconSize = IxvoTorUtil.getPixelFromDimensXml(context,R.dimen.maintenance_layout_om_icon_size)
        this.titleFormat = context.getString(R.string.maintenance_title_format)
        this.contactEmail  = context.getString(R.string.maintenance_contact_email)
        this.contactFormat = context.getString(R.string.maintenance_contact)
        // contactFormat holds a format placeholder, and the contact email fills it.
        this.contactSpannable = SpannableString(contactFormat.format(contactEmail))
        // This must run before the gnbPage check below, because it reads isGnbPage from XML. Views
        // made in code, with null attrs, keep false.
        setIsGnbPage(attrs)
        // SingleClickListener is used so that repeated taps do not open the library twice.
        binding.btnLibrary.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                // Logged-out users get a toast instead, and the library is not opened.
                if (MBApplication.currentUser.isLogin()) {
                    openLibrary()
                } else {
                    val msg = activity.getResources().getString(R.string.maintenance_unavailable_library_message)
                    (activity as BaseActivity).toast(msg)
                }
            }

        })

        // The top margin is applied only once, here, so gnbPage changes after construction have no
        // effect.
        if (gnbPage) {
            applyTopMargin()
        }
    }

    /**
     * 책장 버튼 클릭 시 책장으로 이동하는 함수
     */
    private fun openLibrary(){
        // BaseActivity2 opens the library through its own pushLibrary. Other activities start
        // LibraryACT as a new activity.
        if (activity is BaseActivity2) {
            activity.pushLibrary()
        } else {
            val intent = Intent(this.activity, LibraryACT::class.java)
            activity.startActivity(intent)
        }
    }

    private fun applyTopMargin(){
        // The top margin is written straight into clBase's existing layout params.
        val params = binding.clBase.layoutParams as FrameLayout.LayoutParams
        params.topMargin = topMarginPx
    }

    /***
     * 분야별 페이지에 화면을 부착할 시 책제목 button 사이즈에 따라 margin top 값을 다르게 주기 위한 함수
     * @param attrs LayoutInflater 에서 속성을 받아오는 구분자
     */
    private fun setIsGnbPage(attrs : AttributeSet?){
        if(attrs != null){
            val getType = context.obtainStyledAttributes(attrs, R.styleable.ServerMaintenanceView)
            // The default is false when the attribute is absent from the XML.
            gnbPage= getType.getBoolean(R.styleable.ServerMaintenanceView_isGnbPage,false)
            // The TypedArray must be recycled after reading.
            getType.recycle()
        }
    }


    /***
     * 서버의 점검상황 대응할 모드 설정 함수
     * @param type 서버 점검 type(OM,SM) 을 받아와서 모드를 설정한다.
     */
    fun setMode(type: ServerMaintenanceType) {
        // 각 타입에 따른 UI 구성
        binding.tvTitle.text = titleFormat.format(type.title)
        // Every type other than SM gets the emergency (OM) layout.
        when (type) {
            ServerMaintenanceType.SM -> {
                // SM 일 경우 ImageView의 이미지 크기를 맞이하기 위해 다시한번 width , height를 다르게 설정한다.
                binding.ivType.let{
                    it.setImageResource(R.drawable.img_maintainance)
                    // The icon size changes per mode, so width and height are set on every setMode
                    // call.
                    val params = it.layoutParams
                    params.width = smIconWidth
                    params.height = smIconHeight
                }

                // 계획점검에 알맞은 Layout 구성
                binding.tvSubTitle.text = context.getString(R.string.maintenance_sub_title_sm)
                binding.tvSmTime.visibility = View.VISIBLE
                binding.tvSmContent.visibility = View.VISIBLE
                binding.tvContact.visibility =View.VISIBLE
                binding.tvContact.let {
                    // The email part of the contact text becomes a link, and LinkMovementMethod is
                    // needed for it to respond to taps.
                    it.text = ExternalLinkHandler.getEmailSpannable(contactSpannable ,it.context, contactEmail)
                    it.movementMethod = LinkMovementMethod.getInstance()
                    it.setLinkTextColor(it.context.getColor(R.color.blue_01))
                }
                binding.tvContentOm.visibility = View.GONE
            }

            else -> {
                // OM 의 경우 ImageView의 이미지 크기를 맞이하기 위해 다시한번 width , height를 다르게 설정한다.
                binding.ivType.let{
                    it.setImageResource(R.drawable.img_emergency)
                    val param = it.layoutParams
                    param.height = omIconSize
                    param.width = omIconSize
                }

                // 긴급점검에 알맞은 Layout 구성
                binding.tvSubTitle.text = context.getString(R.string.maintenance_sub_title_om)
                binding.tvContentOm.visibility = View.VISIBLE
                binding.tvSmTime.visibility = View.GONE
                binding.tvSmContent.visibility = View.GONE
                // INVISIBLE keeps the contact row's space in the layout, unlike the GONE rows
                // above.
                binding.tvContact.visibility = View.INVISIBLE
            }
        }
    }

    /***
     * 계획 점검(SM)에 따른 점검 시간, 내용을 변화하는 함수
     * @param time SM 특정 시간
     * @param content SM 만의 특정내용
     */
    fun setSMInfo(time : String, content : String){

        // SM 점검 시간 String 값 구성
        binding.tvSmTime.let{ tv ->
            tv.visibility = View.VISIBLE
            // Only the time value is bold, not the prefix. This also shows the row even if setMode
            // chose OM.
            tv.text = ExternalLinkHandler.makeTextBold(SpannableString(tv.context.getString(R.string.maintenance_sm_prefix_time) + time), time)
        }

        // SM 점검 내용 String 값 구청
        binding.tvSmContent.let{ tv ->
            tv.visibility = View.VISIBLE
            tv.text =  ExternalLinkHandler.makeTextBold(SpannableString(tv.context.getString(R.string.maintenance_sm_prefix_content) + content), content)
        }
    }
}
