// Stand-in for the SuperRewards offer SDK's offer model (com.tallevan.superrewards.model.SROffer): type only,
// as the first-commit SuperRewards interface uses it.
package com.tallevan.superrewards.model;

public class SROffer {
}
