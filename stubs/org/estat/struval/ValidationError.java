// Stand-in for the validation library's ValidationError, which no registry here serves; only used as a field type.
package org.estat.struval;

public class ValidationError {
}
