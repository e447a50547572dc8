package com.obvavex.base.view.activity

import android.graphics.Typeface
import android.view.View
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.model.LatestRewardsBean
import com.obvavex.base.model.SignInBean
import com.obvavex.base.util.StringFormatter
import app.binding.ActivityRewardsDetailsBinding
import app.common.AppUtils

// Holds the sign-in state of the rewards screen and updates the check-in button
// (check-in, watch-ad and done states) together with the day masks, icons,
// backgrounds and text styles of the weekly reward row.
class RewardsActivityDetails : BaseActivity() {

    /**
     * Must be assigned before bindRewardItem runs, because every branch writes through it. Reading
     * an unassigned lateinit property throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityRewardsDetailsBinding
    /**
     * bindRewardItem sets this to "go_to_sign_in" or "go_to_watch_ad". The fully claimed state
     * leaves it unchanged, so it keeps the empty start value or whatever an earlier bind stored.
     */
    private var actionTag: String? = ""

    /**
     * While this is null, the safe calls below do not read the ad result as true, so a signed-in
     * day shows the watch-ad state rather than the done state.
     */
    private var signInBean: SignInBean? = null

    // status is the index of today's entry in the weekly reward list.
    private fun bindRewardItem(status: Int, latestRewardsList: List<LatestRewardsBean>?) {

        // A null list, or a null isSignIn on today's entry, counts as not signed in and shows the
        // check-in state. List.get does not guard the index, so a status below 0 or past the last
        // entry throws IndexOutOfBoundsException instead of falling back.
        val bindRewardItem = latestRewardsList?.get(status)?.isSignIn ?: false
        // Today is signed in. The button becomes either the watch-ad offer or the finished state,
        // and the day row marks today as used along with the earlier days.
        if (bindRewardItem) {
            // The comparison with == true makes a null bean or a null flag behave like false.
            if (signInBean?.signAdStimulateRewardResult == true) {
                // The done state is the only one that disables the button and the only one that
                // leaves actionTag untouched.
                binding.btnCheckIn.isEnabled = false
                binding.ivShowAdIcon.visibility = View.GONE
                binding.checkInBackground.background =
                    AppUtils.getDrawable(R.drawable.user_round_ff4262_06_not_click)
                binding.btnCheckIn.text = AppUtils.getStringById(R.string.user_rewards_check_in2)
                // Text colour is set here and in the check-in state but not in the watch-ad state,
                // which keeps whatever colour the button had before.
                binding.btnCheckIn.setTextColor(AppUtils.getColor(R.color.color_dcdc))
            } else {
                actionTag = "go_to_watch_ad"
                binding.btnCheckIn.isEnabled = true
                // The ad icon is visible only in this state. Both other states hide it.
                binding.ivShowAdIcon.visibility = View.VISIBLE
                val str = AppUtils.getStringById(R.string.rewards_get_bonus_with_ad)
                // signAdStimulateReward is the only value filled into the text. It is read through
                // a safe call, so a null bean passes null.
                binding.btnCheckIn.text = StringFormatter.format(str, signInBean?.signAdStimulateReward)
                binding.checkInBackground.background =
                    AppUtils.getDrawable(R.drawable.user_round_ff4262_06_can_click)
            }
            // Today is already signed in. Days 1 through status + 1, today included, get the mask,
            // the plain background and the greyed title and value colours. Example: status 2 marks
            // days 1, 2 and 3. Days after today are not written at all and keep whatever the
            // layout or an earlier bind gave them. A status above 6 that still indexes the list
            // matches no branch, so only the button changes.
            when (status) {

                // status 0 means only day 1, which is today, is marked.
                0 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))

                    // This resets the bold that the check-in state puts on today's value, so a
                    // rebind after signing in does not leave today's value bold. Example: with
                    // status 0, a first bind while unsigned bolds tvDay1Value, and this line
                    // clears it.
                    binding.tvDay1Value.typeface = Typeface.DEFAULT
                }
                // status 1 marks days 1 and 2. Days 3 to 7 are left as they were.
                1 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay2.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.viewTwoMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))

                    binding.tvDay1Value.typeface = Typeface.DEFAULT
                    binding.tvDay2Value.typeface = Typeface.DEFAULT
                }
                // status 2 marks days 1 to 3. Days 4 to 7 are left as they were.
                2 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay2.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay3.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.viewTwoMask.visibility = View.VISIBLE
                    binding.viewThreeMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))

                    binding.tvDay1Value.typeface = Typeface.DEFAULT
                    binding.tvDay2Value.typeface = Typeface.DEFAULT
                    binding.tvDay3Value.typeface = Typeface.DEFAULT
                }
                // status 3 sets masks, backgrounds and greyed text for days 1 to 4. Days 5 to 7
                // are left as they were.
                3 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay2.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay3.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay4.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.viewTwoMask.visibility = View.VISIBLE
                    binding.viewThreeMask.visibility = View.VISIBLE
                    binding.viewFourMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay4.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay4Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))

                    binding.tvDay1Value.typeface = Typeface.DEFAULT
                    binding.tvDay2Value.typeface = Typeface.DEFAULT
                    binding.tvDay3Value.typeface = Typeface.DEFAULT
                    binding.tvDay4Value.typeface = Typeface.DEFAULT
                }
                // status 4 covers days 1 to 5 with masks, backgrounds and text colours. Days 6 and
                // 7 are left as they were.
                4 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay2.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay3.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay4.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay5.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.viewTwoMask.visibility = View.VISIBLE
                    binding.viewThreeMask.visibility = View.VISIBLE
                    binding.viewFourMask.visibility = View.VISIBLE
                    binding.viewFiveMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay4.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay5.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay4Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay5Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))

                    binding.tvDay1Value.typeface = Typeface.DEFAULT
                    binding.tvDay2Value.typeface = Typeface.DEFAULT
                    binding.tvDay3Value.typeface = Typeface.DEFAULT
                    binding.tvDay4Value.typeface = Typeface.DEFAULT
                    binding.tvDay5Value.typeface = Typeface.DEFAULT
                }
                // status 5 runs masks, backgrounds and text colours through day 6. Day 7 is left
                // as it was.
                5 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay2.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay3.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay4.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay6.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.viewTwoMask.visibility = View.VISIBLE
                    binding.viewThreeMask.visibility = View.VISIBLE
                    binding.viewFourMask.visibility = View.VISIBLE
                    binding.viewFiveMask.visibility = View.VISIBLE
                    binding.viewSixMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay4.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay5.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay6.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay4Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay5Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay6Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))

                    binding.tvDay1Value.typeface = Typeface.DEFAULT
                    binding.tvDay2Value.typeface = Typeface.DEFAULT
                    binding.tvDay3Value.typeface = Typeface.DEFAULT
                    binding.tvDay4Value.typeface = Typeface.DEFAULT
                    binding.tvDay5Value.typeface = Typeface.DEFAULT
                    binding.tvDay6Value.typeface = Typeface.DEFAULT
                }
                // status 6 is the seventh entry. All seven masks, backgrounds, text colours and
                // value typefaces are set.
                6 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay2.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay3.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay4.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay6.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay7.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.viewTwoMask.visibility = View.VISIBLE
                    binding.viewThreeMask.visibility = View.VISIBLE
                    binding.viewFourMask.visibility = View.VISIBLE
                    binding.viewFiveMask.visibility = View.VISIBLE
                    binding.viewSixMask.visibility = View.VISIBLE
                    binding.viewSevenMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay4.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay5.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay6.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay7.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay4Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay5Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay6Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay7Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))

                    binding.tvDay1Value.typeface = Typeface.DEFAULT
                    binding.tvDay2Value.typeface = Typeface.DEFAULT
                    binding.tvDay3Value.typeface = Typeface.DEFAULT
                    binding.tvDay4Value.typeface = Typeface.DEFAULT
                    binding.tvDay5Value.typeface = Typeface.DEFAULT
                    binding.tvDay6Value.typeface = Typeface.DEFAULT
                    binding.tvDay7Value.typeface = Typeface.DEFAULT
                }
            }
        } else {
            // Today is not signed in. The button offers check-in, and the row shows earlier days
            // as used and today as the highlighted one.
            actionTag = "go_to_sign_in"
            binding.btnCheckIn.isEnabled = true
            // This uses the same background as the watch-ad state. Only the done state uses the
            // not_click drawable.
            binding.checkInBackground.background =
                AppUtils.getDrawable(R.drawable.user_round_ff4262_06_can_click)
            // The button text turns white here. The watch-ad state does not set a colour and keeps
            // this one.
            binding.btnCheckIn.setTextColor(AppUtils.getColor(R.color.white))
            binding.btnCheckIn.text = AppUtils.getStringById(R.string.user_rewards_check_in)
            binding.ivShowAdIcon.visibility = View.GONE
            // Unlike the signed-in branch, every case writes all seven backgrounds and all
            // fourteen text colours, so these depend only on status. Today gets the now_day
            // background, white text and a bold value. Earlier days get a mask and greyed text,
            // and later days get the plain background and greyed text. Masks are only ever made
            // visible in this method, never hidden. Typefaces other than today's are not written
            // here, so they keep whatever an earlier bind set.
            when (status) {
                // status 0 has no earlier days, so no mask or icon is set and day 1 is
                // highlighted.
                0 -> {
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06_now_day)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay4.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay5.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay6.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay7.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.white))
                    // Bold marks today's reward value. The signed-in branch sets it back to
                    // DEFAULT once today is claimed.
                    binding.tvDay1Value.typeface = Typeface.DEFAULT_BOLD
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                }
                // status 1 masks and greys day 1 and highlights day 2.
                1 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06_now_day)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay4.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay5.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay6.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay7.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.white))
                    // Only today's value is made bold. Day 1 keeps its previous typeface.
                    binding.tvDay2Value.typeface = Typeface.DEFAULT_BOLD
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                }
                // status 2 masks days 1 and 2 and highlights day 3.
                2 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay2.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.viewTwoMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06_now_day)
                    binding.bgDay4.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay5.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay6.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay7.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay3Value.typeface = Typeface.DEFAULT_BOLD
                    binding.tvDay4Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                }
                // status 3 masks days 1 to 3 and highlights day 4.
                3 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay2.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay3.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.viewTwoMask.visibility = View.VISIBLE
                    binding.viewThreeMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay4.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06_now_day)
                    binding.bgDay5.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay6.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay7.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Title.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay4Value.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay4Value.typeface = Typeface.DEFAULT_BOLD
                    binding.tvDay5Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                }
                // status 4 masks days 1 to 4 and highlights day 5.
                4 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay2.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay3.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay4.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.viewTwoMask.visibility = View.VISIBLE
                    binding.viewThreeMask.visibility = View.VISIBLE
                    binding.viewFourMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay4.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay5.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06_now_day)
                    binding.bgDay6.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay7.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Title.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay5Value.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay5Value.typeface = Typeface.DEFAULT_BOLD
                    binding.tvDay6Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                }
                // status 5 masks days 1 to 5 and highlights day 6.
                5 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay2.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay3.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay4.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay5.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.viewTwoMask.visibility = View.VISIBLE
                    binding.viewThreeMask.visibility = View.VISIBLE
                    binding.viewFourMask.visibility = View.VISIBLE
                    binding.viewFiveMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay4.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay5.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay6.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06_now_day)
                    binding.bgDay7.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Title.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay6Value.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay6Value.typeface = Typeface.DEFAULT_BOLD
                    binding.tvDay7Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                }
                // status 6 masks days 1 to 6 and highlights day 7, the last background in the row.
                6 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay2.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay3.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay4.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay6.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.viewTwoMask.visibility = View.VISIBLE
                    binding.viewThreeMask.visibility = View.VISIBLE
                    binding.viewFourMask.visibility = View.VISIBLE
                    binding.viewFiveMask.visibility = View.VISIBLE
                    binding.viewSixMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay4.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay5.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay6.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    // The now_day drawable goes to exactly one background per case, always the one
                    // at index status.
                    binding.bgDay7.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06_now_day)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Title.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay7Value.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay7Value.typeface = Typeface.DEFAULT_BOLD
                }
            }
        }
    }
}
