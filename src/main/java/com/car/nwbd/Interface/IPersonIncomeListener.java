/*
 * Single callback that hands its implementer a PersonIncome object to process.
 */
package com.car.nwbd.Interface;

import com.car.nwbd.ui.personalCenter.model.PersonIncome;

public interface IPersonIncomeListener {

    void workOther(PersonIncome personIncome);
}
