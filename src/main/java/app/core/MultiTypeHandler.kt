/*
 * Implements many unrelated callback, visitor and encoder interfaces in one class, and most
 * methods cast target to the one type their job needs, so a handler only works with the methods
 * that match the constructor that built it. Constructors set kind and fill target: for example a
 * Bundle for the media-metadata put methods, a Function1, an AtomicBoolean, a built dialog Uri or
 * an install-referrer client. The descriptor visitor methods cast target to f_2 and append text to
 * the StringBuilder passed as data, then return q_2.a. The rest forward Flow collection, finish an
 * activity, count down a latch, schedule menu hover callbacks, set pointer icons, look up
 * localized strings and store install-referrer data. A method called on a handler whose target has
 * another type fails with ClassCastException.
 */
package app.core

import E5.A_2
import E5.C_2
import E5.E_2
import E5.J_2
import E5.L_2
import E5.M_2
import E5.N_2
import E5.U_2
import E5.d_2
import F3.G_2
import U2.u_2
import W4.w_2
import Y1.c_2
import Z5.f_2
import Z5.i
import Z5.n_2
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.os.RemoteException
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.s_2
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.view.menu.l_2
import androidx.appcompat.widget.MenuItemHoverListener
import androidx.core.view.ActionProvider.VisibilityListener
import androidx.datastore.core.CorruptionHandler
import androidx.loader.app.LoaderManager.LoaderCallbacks
import app.util.q_2
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.facebook.internal.K_2
import com.facebook.x_2
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.api.internal.y_2
import com.google.android.gms.common.internal.BaseGmsClient.SignOutCallbacks
import com.google.android.gms.internal.base.zaa
import com.google.android.gms.internal.base.zac
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.resources.CancelableFontCallback.ApplyFont
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.internal.common.t_2
import com.google.zxing.Writer
import com.ixvotor.ixvotor_app_trinity.EltetecActivity
import com.eltetec.offerwall.ui.common.impl.EltetecCloseImpl
import g3.e_2
import io.flutter.embedding.engine.systemchannels.LocalizationChannel.LocalizationMessageHandler
import io.flutter.embedding.engine.systemchannels.MouseCursorChannel.MouseCursorMethodHandler
import io.flutter.plugin.mouse.MouseCursorPlugin.MouseCursorViewDelegate
import io.flutter.plugins.webviewflutter.AndroidWebkitLibraryPigeonInstanceManager.PigeonFinalizationListener
import io.objectbox.flatbuffers.ReadBuf
import java.util.ArrayList
import java.util.EnumMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.collections.o_2
import kotlin.jvm.functions.Function1
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptorVisitor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Named
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import y5.g_2
import y5.k_2

// What [target] holds depends on [kind].
class MultiTypeHandler(
    @JvmField var target: Any?,
    @JvmField val kind: Int,
) : LocalizationMessageHandler, CorruptionHandler<Any?>,
    MouseCursorMethodHandler, SourceElement, Writer, LoaderCallbacks<Any>, Flow<Any?>,
    PigeonFinalizationListener, RemoteCall<Any, Any?>, DeclarationDescriptorVisitor<Any, Any>,
    MenuItemHoverListener, VisibilityListener, InstallReferrerStateListener,
    OnCompleteListener<Any?>, SignOutCallbacks, ApplyFont, EltetecCloseImpl, Continuation<Any?, Any?> {
    /**
     * Copies the mappings of compat.a into a new Bundle, so the put methods below write to this
     * copy and not to the source's own bundle; kind 18 matches the Bundle that the Int constructor
     * builds for 18.
     */
    constructor(compat: MediaMetadataCompat) : this(null, 18) {
        val tmp = Bundle(compat.a)
        target = tmp
        s_2.A(tmp)
    }

    /**
     * The kind is the given number and picks the target: 10 gets U3.f_2(0), 18 gets an empty
     * Bundle, 21 leaves target null, and any other value, such as 5, gets an empty LinkedHashMap.
     */
    constructor(i: Int) : this(null, i) {
        when (i) {
            10 -> target = U3.f_2(0)
            18 -> target = Bundle()
            21 -> {}
            else -> target = LinkedHashMap<Any?, Any?>()
        }
    }

    constructor(text: EditText) : this(null, 7) {
        target = S.a_2(text)
    }

    constructor(view: TextView) : this(null, 8) {
        target = S.h_2(view)
    }

    /**
     * A null parameters Bundle is replaced by an empty one. Each value from g.b_2.d(2) maps to an
     * action name, 1 to "context_choose" and 2 to "join_tournament"; any other value throws
     * NullPointerException.
     */
    constructor(parameters: Bundle?, action: String?) : this(null, 23) {
        val bundle = parameters ?: Bundle()
        val entries = g.b_2.d(2)
        val gamingActions = ArrayList<String>(entries.size)
        for (entry in entries) {
            val name = when (entry) {
                1 -> "context_choose"
                2 -> "join_tournament"
                else -> throw NullPointerException()
            }
            gamingActions.add(name)
        }
        // A listed action goes to host "fb.gg", so "join_tournament" gives path
        // "/dialog/join_tournament" there; any other action, including null, uses host K_2.o()
        // with x_2.d() placed before "/dialog/".
        val uri: Uri = if (gamingActions.contains(action)) {
            K_2.a(String.format("%s", "fb.gg"), "/dialog/" + action, bundle)
        } else {
            K_2.a(K_2.o(), x_2.d() + "/dialog/" + action, bundle)
        }
        target = uri
    }

    constructor(context: Context) : this(null, 9) {
        target = T0.l_2(context, null)
    }

    /**
     * Same kind 9 as the one-argument constructor, which passes a null name to T0.l_2.
     */
    constructor(context: Context, name: String?) : this(null, 9) {
        target = T0.l_2(context, name)
    }

    constructor(function: Function1<*, *>) : this(null, 1) {
        target = function
    }

    /**
     * An AtomicBoolean lets the flag be read and changed from several threads without extra
     * locking.
     */
    constructor(enabled: Boolean) : this(null, 4) {
        target = AtomicBoolean(enabled)
    }

    /**
     * Only the client is kept as target; onReferrerSetupFinished casts it back to end the
     * connection and read the details.
     */
    constructor(client: com.android.installreferrer.api.b_2, listener: E3.b_2) : this(null, 24) {
        target = client
    }

    /**
     * Keys listed in MediaMetadataCompat.d must be listed with type 2 to take a Bitmap, and
     * unlisted keys are accepted. The target must be the Bundle set by the kind 18 constructors.
     */
    fun putBitmap(key: String?, bitmap: Bitmap?) {
        val types = MediaMetadataCompat.d
        if (types.containsKey(key) && (types.get(key) as Int) != 2) {
            throw IllegalArgumentException(w_2.k("The ", key, " key cannot be used to put a Bitmap"))
        }
        (target as Bundle).putParcelable(key, bitmap)
    }

    /**
     * Same check as putBitmap, but a listed key must have type 0; a key listed as 2 throws here.
     */
    fun putLong(key: String?, value: Long) {
        val types = MediaMetadataCompat.d
        if (types.containsKey(key) && (types.get(key) as Int) != 0) {
            throw IllegalArgumentException(w_2.k("The ", key, " key cannot be used to put a long"))
        }
        (target as Bundle).putLong(key, value)
    }

    /**
     * A listed key must have type 1; the value is stored with putCharSequence, so a reader gets it
     * back as a CharSequence.
     */
    fun putString(key: String?, value: String?) {
        val types = MediaMetadataCompat.d
        if (types.containsKey(key) && (types.get(key) as Int) != 1) {
            throw IllegalArgumentException(w_2.k("The ", key, " key cannot be used to put a String"))
        }
        (target as Bundle).putCharSequence(key, value)
    }

    /**
     * Collects the wrapped Flow and passes each value through G_2 built around the caller's
     * collector instead of handing the collector over directly.
     */
    override suspend fun b(collector: FlowCollector<Any?>) {
        (target as Flow<Any?>).b(G_2(collector, 2))
    }

    /**
     * Behaves like onClose and ends the activity held in target.
     */
    override fun onPermissionDenied() {
        (target as EltetecActivity).finish()
    }

    /**
     * Only format 15 is accepted, and any other value throws with its name from a_2.q. Contents
     * get a leading "0" and go to the U3.f_2 target (kind 10) with format 8; for example
     * "12345678901" becomes "012345678901".
     */
    override fun n(contents: String?, format: Int, map: EnumMap<*, *>?): R3.b_2 {
        if (format != 15)
            throw IllegalArgumentException("Can only encode UPC-A, but got " + androidx.privacysandbox.ads.adservices.java.internal.a_2.q(format))
        return (target as U3.f_2).n("0$contents", 8, map)
    }

    /**
     * Reaches a Handler through target and posts G.b_2(this, 7) on it, so the work runs later on
     * that handler's thread, not inside this call.
     */
    override fun p() {
        val diffHandler = (target as y_2).r.n
        diffHandler.post(G.b_2(this, 7))
    }

    /**
     * Like every visitor method here, the text goes into the StringBuilder passed as data, and the
     * return value is always q_2.a.
     */
    override fun a(descriptor: E5.k_2, data: Any): Any {
        val builder = data as StringBuilder
        (target as f_2).b0(descriptor, builder, true)
        return q_2.a
    }

    override fun accept(client: Any, source: TaskCompletionSource<Any?>) {
        val gmsClient = client as c_2
        val service: zaa = gmsClient.service as Y1.a_2
        val parcelable = target as com.google.android.gms.common.internal.n_2
        val parcel: Parcel = service.zaa()
        zac.zac(parcel, parcelable)
        service.zad(1, parcel)
        source.setResult(null)
    }

    /**
     * Writes the name labelled "package", then adds " in context of " and descriptor.d only when
     * renderer.a.n() is true.
     */
    override fun e(descriptor: A_2, data: Any): Any {
        val builder = data as StringBuilder
        val renderer = target as f_2
        renderer.T(descriptor.e, "package", builder)
        if (renderer.a.n()) {
            val continued = builder.append(" in context of ")
            renderer.P(descriptor.d, continued, false)
        }
        return q_2.a
    }

    override fun f(descriptor: M_2, data: Any): Any {
        renderAccessor(descriptor, data as StringBuilder, "getter")
        return q_2.a
    }

    /**
     * Same pattern as the package visitor, but labelled "package-fragment" and followed by " in "
     * and descriptor.e_3().
     */
    override fun g(descriptor: E5.G_2, data: Any): Any {
        val builder = data as StringBuilder
        val renderer = target as f_2
        renderer.T(descriptor.f, "package-fragment", builder)
        if (renderer.a.n()) {
            val continued = builder.append(" in ")
            renderer.P(descriptor.e_3(), continued, false)
        }
        return q_2.a
    }

    /**
     * Steps run in a fixed order, and each one appends to the builder: y, visibility through h0,
     * K, then the keyword from I("typealias"), the name, its type parameters and A. The text ends
     * with " = " and Y(descriptor.d0()).
     */
    override fun h(descriptor: p_2, data: Any): Any {
        val builder = data as StringBuilder
        val renderer = target as f_2
        renderer.y(builder, descriptor, null)
        renderer.h0(descriptor.f, builder)
        renderer.K(descriptor, builder)
        builder.append(renderer.I("typealias"))
        builder.append(" ")
        renderer.P(descriptor, builder, true)
        renderer.d0(builder, descriptor.r(), false)
        renderer.A(descriptor, builder)
        builder.append(" = ").append(renderer.Y(descriptor.d0()))
        return q_2.a
    }

    override fun i(descriptor: U_2, data: Any): Any {
        (target as f_2).f0(descriptor, true, data as StringBuilder, true)
        return q_2.a
    }

    /**
     * Appends only the descriptor's name and never touches target.
     */
    override fun l(descriptor: d_2, data: Any): Any {
        (data as StringBuilder).append(descriptor.name)
        return q_2.a
    }

    override fun m(descriptor: E_2, data: Any): Any {
        (target as f_2).P(descriptor, data as StringBuilder, true)
        return q_2.a
    }

    override fun x(descriptor: L_2, data: Any): Any {
        f_2.n(target as f_2, descriptor, data as StringBuilder)
        return q_2.a
    }

    override fun q(descriptor: FunctionDescriptor, data: Any): Any {
        renderFunction(descriptor, data as StringBuilder)
        return q_2.a
    }

    /**
     * Hands the exception to the function stored by the Function1 constructor (kind 1) and returns
     * whatever it returns.
     */
    override fun r(exception: O.a_2): Any? {
        return (target as Function1<Any?, Any?>).invoke(exception)
    }

    /**
     * Clears every pending callback, because a null token matches all of them, then finds the
     * hovered menu by identity among the entries in menuPopup.h.
     */
    override fun c(menu: l_2, item: androidx.appcompat.view.menu.n_2) {
        val menuPopup = target as androidx.appcompat.view.menu.h_2
        val handler: Handler = menuPopup.f
        handler.removeCallbacksAndMessages(null)
        val items = menuPopup.h
        val size = items.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (items.get(index) as androidx.appcompat.view.menu.g_2).b) {
                break
            }
            index++
        }
        // A menu that is not listed stops here, after the earlier queue was already cleared.
        if (index == -1) {
            return
        }
        index++
        // The entry after the hovered menu, if any.
        val nextItem = if (index < items.size) items.get(index) as androidx.appcompat.view.menu.g_2 else null
        // Runs 200 ms later, using the menu as token so that j can cancel it. With three entries
        // and the hovered one at index 2, nextItem is null.
        handler.postAtTime(
            androidx.appcompat.view.menu.f_2(this, nextItem, item, menu, 0),
            menu,
            SystemClock.uptimeMillis() + 200L
        )
    }

    /**
     * Cancels only the callbacks posted with this menu as token by c.
     */
    override fun j(menu: l_2, item: MenuItem) {
        (target as androidx.appcompat.view.menu.h_2).f.removeCallbacksAndMessages(menu)
    }

    /**
     * Visibility is written when option 13 is set or descriptor.A().j() is not 2, and h0 reports
     * whether it wrote anything.
     */
    override fun u(descriptor: E5.l_2, data: Any): Any {
        val isPrimary = descriptor.F
        val builder = data as StringBuilder
        val renderer = target as f_2
        renderer.y(builder, descriptor, null)
        val options = renderer.a
        val properties = i.W
        var visibilityRendered = false
        if (options.o.a(options, properties[13]) as Boolean || descriptor.A().j() != 2) {
            visibilityRendered = renderer.h0(descriptor.visibility, builder)
        }
        renderer.J(builder, descriptor)
        // The "constructor" keyword appears when option 39 is set, for any secondary constructor,
        // or when visibility text was written; a primary one with nothing before it gets no
        // keyword.
        val renderKeyword = options.O.a(options, properties[39]) as Boolean || !isPrimary || visibilityRendered
        if (renderKeyword) {
            builder.append(renderer.I("constructor"))
        }
        val container: ClassDescriptor = descriptor.e()
        // With option 24 the owning class name and its type parameters follow, and a space comes
        // first only if the keyword was written.
        if (options.z.a(options, properties[24]) as Boolean) {
            if (renderKeyword) {
                builder.append(" ")
            }
            renderer.P(container, builder, true)
            renderer.d0(builder, descriptor.typeParameters, false)
        }
        renderer.g0(builder, descriptor.g(), descriptor.E())
        // For a secondary constructor with option 15 set, lists the primary constructor's
        // parameters where v0() is false and i0() is null.
        if (options.q.a(options, properties[15]) as Boolean && !isPrimary) {
            val primary: CallableDescriptor? = container.P()
            if (primary != null) {
                // Primary constructor parameters without a default value.
                val parameters = ArrayList<Any?>()
                for (parameter in primary.g()) {
                    val valueParameter = parameter as ValueParameterDescriptor
                    if (!valueParameter.v0() && valueParameter.i0() == null) {
                        parameters.add(parameter)
                    }
                }
                // An empty list appends nothing. Otherwise they are joined with ", " inside
                // parentheses after " : this", so primary parameters (a, b) where only b has a
                // default give a list holding just a.
                if (!parameters.isEmpty()) {
                    builder.append(" : ")
                    builder.append(renderer.I("this"))
                    builder.append(o_2.c0(parameters, ", ", "(", ")", Z5.e_2.b, 24))
                }
            }
        }
        // Reads the same option 24 as above, so the i0 output appears only when the class name was
        // written.
        if (options.z.a(options, i.W[24]) as Boolean) {
            renderer.i0(builder, descriptor.typeParameters)
        }
        return q_2.a
    }

    override fun v(descriptor: N_2, data: Any): Any {
        renderAccessor(descriptor, data as StringBuilder, "setter")
        return q_2.a
    }

    /**
     * The ordinal of option 31 picks the form. 0 writes K, then for example "getter for " and the
     * property; 1 renders the accessor like a function; any other ordinal appends nothing.
     */
    fun renderAccessor(j_: J_2, builder: StringBuilder, name: String) {
        val renderer = target as f_2
        val options = renderer.a
        val ordinal = (options.G.a(options, i.W[31]) as n_2).ordinal
        if (ordinal != 0) {
            if (ordinal != 1) {
                return
            }
            renderFunction(j_, builder)
            return
        }
        renderer.K(j_, builder)
        builder.append(name.plus(" for "))
        val property: PropertyDescriptor = j_.C0()
        f_2.n(renderer, property, builder)
    }

    /**
     * When renderer.r() is true, modifiers and the "fun" keyword are skipped and the output starts
     * at the name. Option 5 skips only the modifiers.
     */
    fun renderFunction(descriptor: FunctionDescriptor, builder: StringBuilder) {
        val renderer = target as f_2
        val options = renderer.a
        val properties = i.W
        if (!renderer.r()) {
            if (!(options.g.a(options, properties[5]) as Boolean)) {
                renderer.y(builder, descriptor, null)
                renderer.C(builder, descriptor.q0())
                renderer.h0(descriptor.visibility, builder)
                renderer.M(builder, descriptor)

                // An operator modifier is shown unless an overridden function already has it.
                fun unsignificantFlag(): Boolean {
                    if (descriptor.isOperator)
                        // An operator overriding a function that is already operator is hidden
                        // unless option 38 is set; a function that is not an operator always gives
                        // false.
                        return descriptor.m().none { (it as FunctionDescriptor).isOperator } ||
                            options.N.a(options, i.W[38]) as Boolean
                    return false
                }

                // An infix modifier is shown unless an overridden function already has it.
                fun unsignificantInfix(): Boolean {
                    if (descriptor.isInfix)
                        return descriptor.m().none { (it as FunctionDescriptor).isInfix } ||
                            options.N.a(options, i.W[38]) as Boolean
                    return false
                }
                // Option 42 picks between the full modifier set, tailrec, suspend, inline, infix
                // and operator, and suspend alone.
                if (options.R.a(options, properties[42]) as Boolean) {
                    renderer.K(descriptor, builder)
                }
                renderer.S(builder, descriptor)
                if (options.R.a(options, properties[42]) as Boolean) {
                    renderer.N(builder, descriptor.N(), "tailrec")
                    renderer.N(builder, descriptor.isSuspend, "suspend")
                    renderer.N(builder, descriptor.isInline, "inline")
                    renderer.N(builder, unsignificantInfix(), "infix")
                    renderer.N(builder, unsignificantFlag(), "operator")
                } else {
                    renderer.N(builder, descriptor.isSuspend, "suspend")
                }

                renderer.J(builder, descriptor)
                // Marker comments for hidden functions are added only when renderer.u() is true.
                if (renderer.u()) {
                    if (descriptor.x0()) {
                        builder.append("/*isHiddenToOvercomeSignatureClash*/ ")
                    }
                    if (descriptor.D0()) {
                        builder.append("/*isHiddenForResolutionEverywhereBesideSupercalls*/ ")
                    }
                }
            }
            builder.append(renderer.I("fun"))
            builder.append(" ")
            renderer.d0(builder, descriptor.typeParameters, true)
            renderer.V(builder, descriptor)
        }
        renderer.P(descriptor, builder, true)
        renderer.g0(builder, descriptor.g(), descriptor.E())
        renderer.W(builder, descriptor)
        val returnType = descriptor.returnType
        // Option 10 drops the return type entirely. Otherwise a known type is shown unless g_2.D
        // matches it to k_2.d. With option 9 set, or a null type, ": " is always written, and a
        // null type shows "[NULL]".
        if (!(options.l.a(options, properties[10]) as Boolean)) {
            if (!(options.k.a(options, properties[9]) as Boolean) && returnType != null) {
                if (!g_2.D(returnType, k_2.d)) {
                    builder.append(": ")
                    builder.append(renderer.Y(returnType))
                }
            } else {
                builder.append(": ")
                builder.append(if (returnType == null) "[NULL]" else renderer.Y(returnType))
            }
        }
        renderer.i0(builder, descriptor.typeParameters)
    }

    /**
     * f0() == 4 marks an enum entry, which skips visibility and, later on, type parameters, the
     * constructor and supertypes.
     */
    override fun t(descriptor: C_2, data: Any): Any {
        val builder = data as StringBuilder
        val renderer = target as f_2
        val options = renderer.a
        val isEnumEntry = descriptor.f0() == 4
        if (!renderer.r()) {
            renderer.y(builder, descriptor, null)
            renderer.C(builder, descriptor.I0())
            if (!isEnumEntry) {
                renderer.h0(descriptor.visibility, builder)
            }
            // The modality from L is left out when f0() is 2 and j() is 4, or when a_2.f(f0())
            // holds and j() is 1.
            if ((descriptor.f0() != 2 || descriptor.j() != 4)
                && (!androidx.privacysandbox.ads.adservices.java.internal.a_2.f(descriptor.f0()) || descriptor.j() != 1)) {
                renderer.L(descriptor.j(), builder, f_2.v(descriptor))
            }
            renderer.K(descriptor, builder)
            renderer.N(builder, renderer.q().contains(Z5.g_2.INNER) && descriptor.K(), "inner")
            renderer.N(builder, renderer.q().contains(Z5.g_2.DATA) && descriptor.J0(), "data")
            renderer.N(builder, renderer.q().contains(Z5.g_2.INLINE) && descriptor.isInline, "inline")
            renderer.N(builder, renderer.q().contains(Z5.g_2.VALUE) && descriptor.H(), "value")
            renderer.N(builder, renderer.q().contains(Z5.g_2.FUN) && descriptor.B(), "fun")
            // A TypeAliasDescriptor gets "typealias", u() gets "companion object", and otherwise
            // g.b_2.c(f0()) values 0 to 5 pick the keyword; any other value throws u_2.
            val keyword = if (descriptor is TypeAliasDescriptor) {
                "typealias"
            } else if (descriptor.u()) {
                "companion object"
            } else {
                when (g.b_2.c(descriptor.f0())) {
                    0 -> "class"
                    1 -> "interface"
                    2 -> "enum class"
                    3 -> "enum entry"
                    4 -> "annotation class"
                    5 -> "object"
                    else -> throw u_2(0, 0)
                }
            }
            builder.append(renderer.I(keyword))
        }
        // When a6.f_2.l holds, option 30 adds the "of <container>" text, and the name itself is
        // written only when renderer.u() is true or it differs from Y5.h_2.b.
        if (!a6.f_2.l(descriptor)) {
            if (!renderer.r()) {
                f_2.X(builder)
            }
            renderer.P(descriptor, builder, true)
        } else {
            if (options.F.a(options, i.W[30]) as Boolean) {
                if (renderer.r()) {
                    builder.append("companion object")
                }
                f_2.X(builder)
                val container: Named? = descriptor.e_3()
                if (container != null) {
                    builder.append("of ")
                    builder.append(renderer.O(container.name, false))
                }
            }
            if (renderer.u() || descriptor.name != Y5.h_2.b) {
                if (!renderer.r()) {
                    f_2.X(builder)
                }
                builder.append(renderer.O(descriptor.name, true))
            }
        }
        if (!isEnumEntry) {
            val typeParameters = descriptor.r()
            renderer.d0(builder, typeParameters, false)
            renderer.A(descriptor, builder)
            // The primary constructor is added only when a_2.f(f0()) is false and option 7 is set.
            if (!androidx.privacysandbox.ads.adservices.java.internal.a_2.f(descriptor.f0()) &&
                options.i_2.a(options, i.W[7]) as Boolean) {
                renderPrimaryConstructor(descriptor, builder)
            }
            // Supertypes are skipped when option 21 is set, g_2.E holds for descriptor.q(), the
            // list is empty, or it has one entry that g_2.x accepts.
            if (!(options.w.a(options, i.W[21]) as Boolean) && !g_2.E(descriptor.q())) {
                val supertypes = descriptor.i().a()
                if (!supertypes.isEmpty() && (supertypes.size != 1 || !g_2.x(supertypes.iterator().next() as n6.w_2))) {
                    f_2.X(builder)
                    builder.append(": ")
                    o_2.b0(supertypes, builder, ", ", null, null, Z5.d_2(renderer, 2), 60)
                }
            }
            renderer.i0(builder, typeParameters)
        }
        return q_2.a
    }

    /**
     * Appends nothing if the class has no primary constructor; otherwise a space, y output,
     * visibility, the keyword and the value parameters.
     */
    private fun renderPrimaryConstructor(descriptor: C_2, builder: StringBuilder) {
        val renderer = target as f_2
        val constructor: ClassConstructorDescriptor? = descriptor.P()
        if (constructor != null) {
            builder.append(" ")
            renderer.y(builder, constructor, null)
            renderer.h0(constructor.visibility, builder)
            builder.append(renderer.I("constructor"))
            renderer.g0(builder, constructor.g(), constructor.E())
        }
    }

    /**
     * task.result throws if the task failed, so this chain step only goes on after success. The
     * FirebaseAuth instance comes from the app found through a3.h_2.f for target's c.
     */
    override fun then(task: Task<Any?>): Any? {
        val result = task.result as f3.o_2
        val instance = FirebaseAuth.getInstance(a3.h_2.f((target as e_2).c))
        val token = result.a
        com.google.android.gms.common.internal.y_2.g(token)
        com.google.android.gms.common.internal.y_2.d(token)
        val tenantId = instance.i
        val settings: f3.a_2?
        if (tenantId != null) {
            settings = f3.a_2(t_2())
            settings.h = tenantId
        } else {
            settings = null
        }
        return instance.e.zza(instance.a, settings, token)
    }

    /**
     * Kind 6 prints the scope followed by the key set of its map. Kind 16 prints each element
     * between brackets and separated by ", ", so an empty vector gives "[]". Any other kind uses
     * the default text.
     */
    override fun toString(): String {
        when (kind) {
            6 -> {
                val scope = target as O5.q_2
                return "$scope: " + (r1.a_2.E(scope.j, O5.q_2.o[0]) as Map<*, *>).keys
            }
            16 -> {
                val vector = target as Z4.f_2
                val size = vector.e
                val builder = StringBuilder()
                builder.append('[')
                for (index in 0 until size) {
                    vector.d(index).k(builder)
                    if (index != size - 1) {
                        builder.append(", ")
                    }
                }
                return builder.append("]").toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * An index at or past the element count e returns the shared Z4.b_2.e value. Otherwise the
     * position is index * c + b; with b = 8, c = 4 and index 2 that is 16.
     */
    fun elementAt(index: Int): Z4.b_2 {
        val vector = target as Z4.f_2
        if (index >= vector.e) {
            return Z4.b_2.e
        }
        val start = vector.b
        val position = index * vector.c + start
        val buffer = vector.d as ReadBuf
        return Z4.b_2(buffer, Z4.h_2.a(buffer, position, vector.c), 1)
    }

    /**
     * Counts down on every completion, whether the task succeeded or failed, so a thread waiting
     * on the latch is always released.
     */
    override fun onComplete(task: Task<Any?>) {
        (target as CountDownLatch).countDown()
    }

    override fun onAction() { }

    override fun onClose() {
        (target as EltetecActivity).finish()
    }

    /**
     * The name-to-number map is static in B.h_2.d and is built on the first call only; later calls
     * reuse it.
     */
    fun applyCursorIcon(cursorName: String) {
        val plugin = target as B.h_2
        val wrapped = plugin.b as MouseCursorViewDelegate
        val basic = 1000
        if (B.h_2.d == null) {
            val cursors = C0.b_2<String, Int>(0)
            cursors.put("alias", 1010)
            val allScroll = 1013
            cursors.put("allScroll", allScroll)
            cursors.put("basic", basic)
            cursors.put("cell", 1006)
            cursors.put("click", 1002)
            cursors.put("contextMenu", 1001)
            cursors.put("copy", 1011)
            val forbidden = 1012
            cursors.put("forbidden", forbidden)
            cursors.put("grab", 1020)
            cursors.put("grabbing", 1021)
            cursors.put("help", 1003)
            // Several names share one value: "move" uses the allScroll value and "noDrop" the
            // forbidden one.
            cursors.put("move", allScroll)
            cursors.put("none", 0)
            cursors.put("noDrop", forbidden)
            cursors.put("precise", 1007)
            cursors.put("text", 1008)
            val resizeColumn = 1014
            cursors.put("resizeColumn", resizeColumn)
            val resizeRow = 1015
            cursors.put("resizeDown", resizeRow)
            val resizeUpRight = 1016
            cursors.put("resizeUpLeft", resizeUpRight)
            val resizeUpLeft = 1017
            cursors.put("resizeDownRight", resizeUpLeft)
            cursors.put("resizeLeft", resizeColumn)
            cursors.put("resizeLeftRight", resizeColumn)
            cursors.put("resizeRight", resizeColumn)
            cursors.put("resizeRow", resizeRow)
            cursors.put("resizeUp", resizeRow)
            cursors.put("resizeUpDown", resizeRow)
            // This second put replaces the earlier "resizeUpLeft" entry, so that key ends up with
            // 1017, not 1016.
            cursors.put("resizeUpLeft", resizeUpLeft)
            cursors.put("resizeUpRight", resizeUpRight)
            cursors.put("resizeUpLeftDownRight", resizeUpLeft)
            cursors.put("resizeUpRightDownLeft", resizeUpRight)
            cursors.put("verticalText", 1009)
            cursors.put("wait", 1004)
            cursors.put("zoomIn", 1018)
            cursors.put("zoomOut", 1019)
            B.h_2.d = cursors
        }
        // Names missing from the map fall back to the basic value 1000.
        wrapped.setPointerIcon(wrapped.a(B.h_2.d.getOrDefault(cursorName, basic) as Int))
    }

    /**
     * For a locale tag, a copy of the configuration with that locale gives a separate context, so
     * the lookup uses that locale without changing the app's own resources.
     */
    fun localizedString(key: String?, localeTag: String?): String? {
        val plugin = target as b_2
        var context: Context = plugin.b
        if (localeTag != null) {
            val locale: Locale = b_2.a(localeTag)
            val configuration = Configuration(plugin.b.resources.configuration)
            configuration.setLocale(locale)
            context = plugin.b.createConfigurationContext(configuration)
        }
        val packageName = plugin.b.packageName
        // getIdentifier returns 0 when there is no string resource of that name in the package,
        // and that case returns null.
        val identifier = context.resources.getIdentifier(key, "string", packageName)
        if (identifier != 0) {
            return context.resources.getString(identifier)
        }
        return null
    }

    fun onReferrerSetupFinished(responseCode: Int) {
        val client = target as com.android.installreferrer.api.b_2
        // Returns at once when p1.a_2.b(this) is true; later Throwables go to p1.a_2.a with this
        // handler.
        if (p1.a_2.b(this)) {
            return
        }
        try {
            if (responseCode != 0) {
                // Response code 2 marks the referrer as updated without reading it; other nonzero
                // codes store nothing.
                if (responseCode == 2) {
                    x_2.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                        .putBoolean("is_referrer_updated", true).apply()
                }
            } else {
                // A RemoteException while reading the details returns early, so nothing is marked
                // updated and client.a() is not called.
                val details: ReferrerDetails = try {
                    client.b()
                } catch (e: RemoteException) {
                    return
                }
                val referrer = details.a.getString("install_referrer")
                // The referrer is saved only when p_2.B accepts it for "fb" or "facebook" and
                // p1.a_2.b is false for T0.l_2; a failed save goes to p1.a_2.a without stopping
                // the rest.
                if (referrer != null && (kotlin.text.p_2.B(referrer, "fb") || kotlin.text.p_2.B(referrer, "facebook"))
                    && !p1.a_2.b(T0.l_2::class.java)) {
                    try {
                        x_2.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                            .putString("install_referrer", referrer).apply()
                    } catch (e: Throwable) {
                        p1.a_2.a(e, T0.l_2::class.java)
                    }
                }
                // Runs for any referrer read on code 0, whether or not it was saved.
                x_2.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                    .putBoolean("is_referrer_updated", true).apply()
            }
            // Runs after code 0 and after any nonzero code alike.
            try {
                client.a()
            } catch (e: Exception) {
                // Failing to end the connection is ignored.
            }
        } catch (e: Throwable) {
            p1.a_2.a(e, this)
        }
    }
}
