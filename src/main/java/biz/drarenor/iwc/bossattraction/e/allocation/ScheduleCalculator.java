/*
 * Works out a time-bounded allowance schedule: an amount credited for a tier and a number of
 * months, plus the period it covers. calculateSchedule picks one of three paths: a fresh schedule
 * when there is no previous one, an extension when the tier is unchanged, and a conversion of the
 * unused prorated remainder when the tier changes. Tier supplies the per-year rate, the monthly
 * threshold and a daily rate for that conversion. Schedule holds the result and prorates its base
 * over its start–end span. Dates are advanced with Calendar in the default time zone, so month and
 * year steps follow calendar lengths, not fixed millisecond counts.
 */
package biz.drarenor.iwc.bossattraction.e.allocation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * @classname ScheduleCalculator
 * @description 用做计算授权排程。
 */
public class ScheduleCalculator {

    /**
     * Dispatches on the previous schedule. With none, a new schedule starts at startTime. With the
     * same tier, the period is extended from the old end. With a different tier, the old remainder
     * is converted, and quantity does not enter that path. Reading prev.tier directly works
     * because Schedule is nested in this class.
     */
    public static Schedule calculateSchedule(Schedule prev, long startTime, int tier, int quantity) {
        if (prev == null) {
            return createSchedule(startTime, tier, quantity);
        } else {
            if (prev.tier == tier) {
                return buildExtendedSchedule(prev, startTime, tier, quantity);
            } else {
                return rescheduleFromPrevious(prev, startTime, tier);
            }
        }
    }

    /**
     * 如果级别不同，以之前排程在起始时间的剩余额度，当作新的起始计算点
     */
    private static Schedule rescheduleFromPrevious(Schedule prev, long startTime, int tier) {
        Schedule schedule = new Schedule();
        schedule.setStart(startTime);
        schedule.setTier(tier);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(startTime));

        // The old schedule's base prorated to the days left at startTime. It is the full base if
        // startTime precedes the old start, and 0 if it falls after the old end.
        long rest = prev.prorateAmount(startTime);
        Tier newTier = getTier(tier);
        // A remainder under one monthly threshold is topped up to exactly one month. Setting
        // accumulated to threshold minus rest makes getRemaining() return rest.
        if (rest < newTier.getThreshold()) {
            //剩余额度不足一个月，补足为一个月的额度。
            schedule.setBase(newTier.getThreshold());
            schedule.setTotal(newTier.getThreshold());
            schedule.setAccumulated(newTier.getThreshold() - rest);
            calendar.add(Calendar.MONTH, 1);
            schedule.setEnd(calendar.getTimeInMillis());
        } else {
            schedule.setAccumulated(0);
            //将剩余的额度以新的层级授权为单位，换算为实际使用日期。
            schedule.setTotal(rest);
            schedule.setBase(rest);
            // Splits rest into whole years, whole months and ceiling days of the new tier. For
            // tier 1 (rate 11340, threshold 1050, daily 35) and rest 25000: 2 years leave 2320, 2
            // months leave 220, and ceil(220/35) gives 7 days.
            int years = new BigDecimal(rest)
                    .divide(new BigDecimal(newTier.getRate()), RoundingMode.FLOOR).intValue();
            rest = rest % newTier.getRate();
            int months = new BigDecimal(rest)
                    .divide(new BigDecimal(newTier.getThreshold()), RoundingMode.FLOOR).intValue();
            rest = rest % newTier.getThreshold();

            // Rounding up to a whole day means any leftover amount, however small, still adds a
            // day.
            int day = new BigDecimal(rest)
                    .divide(new BigDecimal(newTier.getDailyRate()), RoundingMode.CEILING).intValue();

            calendar.add(Calendar.YEAR, years);
            calendar.add(Calendar.MONTH, months);
            calendar.add(Calendar.DAY_OF_YEAR, day);
            schedule.setEnd(calendar.getTimeInMillis());
        }

        return schedule;
    }

    /**
     * 层级相同时，从之前排程的结束时间延长排程
     */
    private static Schedule buildExtendedSchedule(Schedule prev, long startTime, int tier, int quantity) {
        Schedule schedule = new Schedule();

        schedule.setTier(tier);
        schedule.setStart(startTime);
        Calendar calendar = Calendar.getInstance();
        // The new end counts from the previous schedule's end, not from startTime, so unused time
        // carries over. Quantity is split into years and months: 14 gives 1 year and 2 months.
        calendar.setTime(new Date(prev.getEnd()));
        calendar.add(Calendar.YEAR, quantity / 12);
        calendar.add(Calendar.MONTH, quantity % 12);
        schedule.setEnd(calendar.getTimeInMillis());

        long rest = prev.prorateAmount(startTime);

        long incomeAmount = computeAmount(tier, quantity);
        schedule.setTotal(incomeAmount);
        schedule.setAccumulated(incomeAmount);
        // Only the newly bought amount is counted in total and accumulated, so getRemaining() is
        // 0. The carried-over remainder is folded into base, which later prorations use.
        schedule.setBase(rest + incomeAmount);
        schedule.setTier(tier);
        return schedule;
    }

    private static long computeAmount(int tier, int quantity) {
        Tier t = getTier(tier);
        // Whole years are charged at rate and leftover months at threshold. For tier 1 and
        // quantity 14: 11340 × 1 + 1050 × 2 = 13440. The arithmetic is int before widening to
        // long.
        return (long) Math.floor(t.getRate() * (quantity / 12) + t.getThreshold() * (quantity % 12));
    }

    /**
     * Builds a fresh schedule whose total, accumulated and base are all the bought amount, so
     * getRemaining() is 0. The schedule runs from startTime for quantity months.
     */
    private static Schedule createSchedule(long startTime, int tier, int quantity) {
        Schedule schedule = new Schedule();
        schedule.setTier(tier);
        long incomeAmount = computeAmount(tier, quantity);
        schedule.setTotal(incomeAmount);
        schedule.setAccumulated(incomeAmount);
        schedule.setBase(incomeAmount);
        Date startDate = new Date(startTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        schedule.setStart(calendar.getTimeInMillis());
        calendar.add(Calendar.YEAR, quantity / 12);
        calendar.add(Calendar.MONTH, quantity % 12);
        schedule.setEnd(calendar.getTimeInMillis());
        return schedule;
    }


    /**
     * Tier values are by range. Tiers of 2 or less, including 0 and negatives, get (11340, 1050).
     * Tiers 3–4 and tier 5 get fixed multiples. Higher tiers scale linearly, with the threshold
     * truncated by the int cast: tier 6 gives (37422, 3465) and tier 7 gives (43659, 4042).
     */
    public static Tier getTier(int userTier) {
        if (userTier <= 2) {
            return new Tier(11340, 1050);
        } else if (userTier <= 4) {
            return new Tier(11340 * 2 - 227, 1050 * 2 - 21);
        } else if (userTier <= 5) {
            return new Tier(11340 * 3, 1050 * 3);
        } else {
            return new Tier(userTier * 6237, (int) (userTier * 577.5));
        }
    }

    /**
     * Immutable pair of per-year rate and monthly threshold. A new instance is built on every
     * getTier call.
     */
    public static class Tier {

        private int rate;//年费
        private int threshold;//月费

        public Tier(int rate, int threshold) {
            this.rate = rate;
            this.threshold = threshold;
        }

        public int getRate() {
            return rate;
        }

        public int getThreshold() {
            return threshold;
        }

        public float getDailyRate() {
            // The division is integer before widening to float, so the fraction is dropped:
            // 1050/30 gives 35.0 and 2079/30 gives 69.0.
            return threshold / 30;
        }
    }


    /**
     * @classname Schedule
     * @description 代表累积排程
     */
    public static class Schedule {

        /**
         * Compared by calculateSchedule to choose between extending and rescheduling.
         */
        private int tier;//层级
        private long start;
        private long end;
        /**
         * Amount that prorateAmount spreads over the start–end span. It can exceed total when an
         * extension folds in a carried-over remainder.
         */
        private long base;//用做计算
        private long total;
        private long accumulated;//需要累计的相差值


        public long getAccumulated() {
            return accumulated;
        }

        public void setAccumulated(long accumulated) {
            this.accumulated = accumulated;
        }

        public void setTier(int tier) {
            this.tier = tier;
        }

        public long getEnd() {
            return end;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public long getTotal() {
            return total;
        }


        public void setEnd(long end) {
            this.end = end;
        }

        public void setBase(long base) {
            this.base = base;
        }

        /**
         * Amount still owed to reach total. It is 0 for new and extended schedules, and the
         * prorated remainder for rescheduled ones.
         */
        public long getRemaining() {
            return total - accumulated;
        }

        public void setTotal(long total) {
            this.total = total;
        }

        /**
         * 用做计算指定时间之后按天数比例剩余的额度
         */
        public long prorateAmount(long v) {
            // Times before the schedule starts keep the whole base.
            if (v < start) {
                return base;
            }
            // Times after the end leave nothing, so a switch after expiry starts from 0.
            if (v > end) {
                return 0;
            }
            // Both counts are truncated whole days plus one, so the end day is included. For a
            // 30-day span, a time 10 days before the end and a base of 1050: ceil(1050 × 11 / 31)
            // = 373.
            long total = TimeUnit.MILLISECONDS.toDays(end - start) + 1;
            long rest = TimeUnit.MILLISECONDS.toDays(end - v) + 1;
            return new BigDecimal(base)
                    .multiply(new BigDecimal(rest))
                    .divide(new BigDecimal(total), RoundingMode.CEILING).longValue();
        }
    }
}
