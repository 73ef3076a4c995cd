package com.valvilor.src.ui.fragments.home;

/**
 * Runnable that keeps a strong reference to the fragment, so a posted instance holds the fragment
 * until it runs. run() calls the fragment's second week-calendar callback.
 */
final class AgendaMonthFragment$$Lambda$2 implements Runnable {
    private final AgendaMonthFragment arg$1;

    private AgendaMonthFragment$$Lambda$2(AgendaMonthFragment agendaMonthFragment) {
        this.arg$1 = agendaMonthFragment;
    }

    private static Runnable get$Lambda(AgendaMonthFragment agendaMonthFragment) {
        return new AgendaMonthFragment$$Lambda$2(agendaMonthFragment);
    }

    public static Runnable lambdaFactory$(AgendaMonthFragment agendaMonthFragment) {
        return new AgendaMonthFragment$$Lambda$2(agendaMonthFragment);
    }

    @Override
    public void run() {
        this.arg$1._lambda$initializeAgendaWeekCalendar$1();
    }
}
