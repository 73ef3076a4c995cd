package com.valvilor.src.ui.fragments.home;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item-click listener that keeps a strong reference to the fragment. It passes every argument
 * unchanged to the fragment's week-calendar item handler.
 */
final class AgendaMonthFragment$$Lambda$1 implements AdapterView.OnItemClickListener {
    private final AgendaMonthFragment arg$1;

    private AgendaMonthFragment$$Lambda$1(AgendaMonthFragment agendaMonthFragment) {
        this.arg$1 = agendaMonthFragment;
    }

    private static AdapterView.OnItemClickListener get$Lambda(AgendaMonthFragment agendaMonthFragment) {
        return new AgendaMonthFragment$$Lambda$1(agendaMonthFragment);
    }

    /**
     * Each call builds a new listener; nothing is cached or shared.
     */
    public static AdapterView.OnItemClickListener lambdaFactory$(AgendaMonthFragment agendaMonthFragment) {
        return new AgendaMonthFragment$$Lambda$1(agendaMonthFragment);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.arg$1._lambda$initializeAgendaWeekCalendar$0(adapterView, view, position, id);
    }
}
