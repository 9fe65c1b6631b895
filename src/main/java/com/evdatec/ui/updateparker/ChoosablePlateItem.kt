package com.evdatec.ui.updateparker

import vehicle.Vehicle

/** The parker form chooses among the account's vehicles under this name. */
typealias ChoosablePlateItem = Vehicle
