/*
 * Model that declares no fields of its own, only what BaseModel defines.
 */
package model;

import base.BaseModel;

public class EmptyRequest extends BaseModel {
}
